package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * Confirm button of the submit dialog, which submits the form.
 */
class DialogConfirmListener implements DialogButtonListener {

    final DynamicIncreasedActivity activity;

    DialogConfirmListener(final DynamicIncreasedActivity a) {
        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.confirmSubmit();
    }

}
