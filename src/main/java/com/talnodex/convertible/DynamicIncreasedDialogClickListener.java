/*
 * Dialog button handler that closes the activity, calling returnResult before finish so that step
 * runs while the activity is still open.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class DynamicIncreasedDialogClickListener implements DialogButtonListener {
    final DynamicIncreasedActivity activity;

    DynamicIncreasedDialogClickListener(DynamicIncreasedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.returnResult();
        activity.finish();
    }
}
