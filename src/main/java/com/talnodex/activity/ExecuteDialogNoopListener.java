/*
 * Dialog button listener for WorkTaskExecuteActivity whose click handler is empty; it keeps the
 * activity reference but never uses it.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class ExecuteDialogNoopListener implements DialogButtonListener {
    final WorkTaskExecuteActivity activity;

    ExecuteDialogNoopListener(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
