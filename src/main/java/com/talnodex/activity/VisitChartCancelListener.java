/*
 * When the dialog is cancelled, asks the activity's presenter to cancel its sync, skipping this
 * when the presenter field is null.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogCancelListener;

class VisitChartCancelListener implements DialogCancelListener {
    final VisitChartActivityOld activity;

    VisitChartCancelListener(VisitChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (activity.presenter != null) {
            activity.presenter.cancelSync();
        }
    }
}
