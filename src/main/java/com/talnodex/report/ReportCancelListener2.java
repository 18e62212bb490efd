/*
 * Passes a dialog cancel event on to the stored report activity by calling its cancelLoadTask
 * method.
 */
package com.talnodex.report;

import com.talnodex.exreport.widget.DialogCancelListener;

class ReportCancelListener2 implements DialogCancelListener {
    final BaseReportActivity activity;

    ReportCancelListener2(BaseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.cancelLoadTask();
    }
}
