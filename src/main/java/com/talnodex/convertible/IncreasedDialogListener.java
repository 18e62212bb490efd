/*
 * Dialog button handler: adds one to the activity's retryCount and then submits the form again.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class IncreasedDialogListener implements DialogButtonListener {

    final AahDynamicIncreasedActivity activity;

    IncreasedDialogListener(AahDynamicIncreasedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

        activity.retryCount += 1;

        activity.submitForm();
    }
}
