/*
 * On the dialog button, returns result code 20 to the caller, with change set to true and the code
 * of workTask, and then finishes WorkTaskExecuteActivity; workTask must not be null when the
 * button is pressed.
 */
package com.talnodex.activity;

import android.content.Intent;

import com.talnodex.exreport.widget.DialogButtonListener;

class ExecuteResultDialogListener implements DialogButtonListener {
    final WorkTaskExecuteActivity activity;

    ExecuteResultDialogListener(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("change", true);
        intent.putExtra("code", this.activity.workTask.getCode());
        this.activity.setResult(20, intent);
        this.activity.finish();
    }
}
