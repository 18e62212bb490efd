/*
 * When a dialog is cancelled, hands control to the owning map activity's doBack routine.
 */
package com.talnodex.exreport.view.workexecute;

class BackCancelListener2 implements com.talnodex.exreport.widget.DialogCancelListener {

    BackCancelListener2(WorkExecuteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.doBack();
    }

    final WorkExecuteMapActivity activity;
}
