/*
 * Dialog cancel listener that makes the work-daily activity cancel its active tasks.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogCancelListener;

class SyncCancelListener implements DialogCancelListener {
    final WorkDailyActivity activity;

    SyncCancelListener(WorkDailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.cancelActiveTasks();
    }
}
