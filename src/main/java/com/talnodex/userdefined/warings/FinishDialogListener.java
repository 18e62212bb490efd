/*
 * Dialog button listener that closes the location reply activity by calling finish on it when the
 * dialog's button is clicked.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.exreport.widget.DialogButtonListener;

class FinishDialogListener implements DialogButtonListener {
    final WaringLocationReplyActivity activity;

    FinishDialogListener(WaringLocationReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.finish();
    }
}
