/*
 * Dialog button listener that closes the owning activity by calling finish when the dialog's
 * bottom button is clicked.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.exreport.widget.DialogButtonListener;

class FinishDialogListener2 implements DialogButtonListener {
    FinishDialogListener2(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }

    public void onDialogBottonButtonClick() {
        activity.finish();
    }

    final IssueWaringActivity activity;
}
