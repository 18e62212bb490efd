/*
 * Dialog button listener with an empty click handler, for a dialog button that should trigger no
 * further action.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmptyDialogListener2 implements DialogButtonListener {
    EmptyDialogListener2(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }

    public void onDialogBottonButtonClick() {
    }

    final IssueWaringActivity activity;
}
