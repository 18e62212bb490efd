/*
 * Dialog button listener whose behavior is fixed at construction. With finishOnConfirm true, it
 * returns result code 20 with change set to true and finishes WorkTaskItemActivity; with false, a
 * click does nothing. Unlike ExecuteResultDialogListener, it sends no task code.
 */
package com.talnodex.activity;

import android.content.Intent;

import com.talnodex.exreport.widget.DialogButtonListener;

class WorkTaskItemResultDialogListener implements DialogButtonListener {
    final WorkTaskItemActivity activity;

    final boolean finishOnConfirm;

    WorkTaskItemResultDialogListener(WorkTaskItemActivity activity, boolean finishOnConfirm) {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void onDialogBottonButtonClick() {
        if (finishOnConfirm) {
            Intent intent = new Intent();
            intent.putExtra("change", true);
            this.activity.setResult(20, intent);
            this.activity.finish();
        }
    }
}
