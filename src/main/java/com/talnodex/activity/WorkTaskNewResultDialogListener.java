/*
 * With finishOnConfirm true, the dialog button sets the static
 * WorkTaskManagerActivity.needRefresh, returns result code 20 with change and taskCode, and
 * finishes WorkTaskNewActivity. With false, the click does nothing. needRefresh is static, so it
 * is shared by every manager instance, not tied to one.
 */
package com.talnodex.activity;

import android.content.Intent;

import com.talnodex.exreport.widget.DialogButtonListener;

class WorkTaskNewResultDialogListener implements DialogButtonListener {
    final WorkTaskNewActivity activity;

    final boolean finishOnConfirm;

    WorkTaskNewResultDialogListener(WorkTaskNewActivity activity, boolean finishOnConfirm) {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void onDialogBottonButtonClick() {
        if (finishOnConfirm) {
            WorkTaskManagerActivity.needRefresh = true;
            Intent intent = new Intent();
            intent.putExtra("change", true);
            intent.putExtra("code", this.activity.taskCode);
            this.activity.setResult(20, intent);
            this.activity.finish();
        }
    }
}
