/*
 * Dialog button listener for WorkTaskNewActivity whose click handler is empty; it keeps the
 * activity reference but never reads it.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class WorkTaskNewDialogNoopListener implements DialogButtonListener {
    final WorkTaskNewActivity activity;

    WorkTaskNewDialogNoopListener(WorkTaskNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
