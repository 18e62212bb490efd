/*
 * On the dialog button, shows the progress text and then calls deleteTask on WorkTaskNewActivity,
 * so the progress is already shown when the delete request starts.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class WorkTaskNewSubmitDialogListener implements DialogButtonListener {
    final WorkTaskNewActivity activity;

    WorkTaskNewSubmitDialogListener(WorkTaskNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        this.activity.showProgress("正在提交");
        this.activity.deleteTask();
    }
}
