/*
 * Dialog button handler that retries the form: the activity's retry counter is raised first, so
 * submitForm already sees the new count.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class AahIncreasedDialogListener implements DialogButtonListener {
    final AahDynamicIncreasedActivity activity;

    AahIncreasedDialogListener(AahDynamicIncreasedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.retryCount++;
        activity.submitForm();
    }
}
