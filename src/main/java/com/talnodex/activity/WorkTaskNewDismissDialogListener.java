/*
 * Dialog button listener for WorkTaskNewActivity whose click handler is empty, the same as
 * WorkTaskNewDialogNoopListener.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class WorkTaskNewDismissDialogListener implements DialogButtonListener {
    final WorkTaskNewActivity activity;

    WorkTaskNewDismissDialogListener(WorkTaskNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
