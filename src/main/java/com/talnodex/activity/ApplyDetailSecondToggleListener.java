package com.talnodex.activity;

import android.view.View;

class ApplyDetailSecondToggleListener implements View.OnClickListener {
    final ApplyDetailActivity activity;

    ApplyDetailSecondToggleListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The second toggle passes endPickerHandler and false; the first passes startPickerHandler
        // and true.
        this.activity.showTimePicker(this.activity.endPickerHandler, false);
    }
}
