package com.talnodex.activity;

import android.view.View;

class ApplyDetailFirstToggleListener implements View.OnClickListener {
    final ApplyDetailActivity activity;

    ApplyDetailFirstToggleListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The first toggle passes startPickerHandler and true; the second passes endPickerHandler and
        // false.
        this.activity.showTimePicker(this.activity.startPickerHandler, true);
    }
}
