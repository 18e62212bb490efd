/*
 * When a dialog is cancelled, asks the owning map activity to cancel its running load task.
 */
package com.talnodex.exreport.view.workexecute;

class ActivityCancelListener implements com.talnodex.exreport.widget.DialogCancelListener {

    ActivityCancelListener(WorkExecuteMapActivity workexecutemapactivity) {
        activity = workexecutemapactivity;
    }

    @Override
    public void onCancel() {
        activity.cancelLoadTask();
    }

    final WorkExecuteMapActivity activity;
}
