/*
 * Shows the empty-result state on the location screen when the dialog's bottom button is pressed.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class RetryDialogCallback implements DialogButtonListener {

    final InitiativeLocationActivity activity;

    RetryDialogCallback(InitiativeLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.showEmptyResult();
    }
}
