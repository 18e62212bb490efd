/*
 * When the dialog is cancelled, asks the old collect chart's dataLoader to cancel its sync, doing
 * nothing if that field is null.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogCancelListener;

class VisitCollectCancelListener implements DialogCancelListener {
    final VisitCollectChartActivityOld activity;

    VisitCollectCancelListener(VisitCollectChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (activity.dataLoader != null) {
            activity.dataLoader.cancelSync();
        }
    }
}
