package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * Confirm button of the activity's dialog, which runs goBack.
 */
class DialogConfirmListener implements DialogButtonListener {

    final DynamicIncreasedActivity activity;

    DialogConfirmListener(final DynamicIncreasedActivity a) {
        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.goBack();
    }

}
