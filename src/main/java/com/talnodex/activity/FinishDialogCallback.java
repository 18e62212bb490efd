/*
 * Closes the location screen when the dialog's bottom button is pressed.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FinishDialogCallback implements DialogButtonListener {

    final InitiativeLocationActivity activity;

    FinishDialogCallback(InitiativeLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
	    activity.finish();
    }
}
