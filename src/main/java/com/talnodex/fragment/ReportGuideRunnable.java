/*
 * Shows the report guide tip, saying reports can be added and removed, anchored on the subscribe
 * icon under the key guide_dialog_from_report.
 */
package com.talnodex.fragment;

import com.talnodex.config.TipHelper;

class ReportGuideRunnable implements Runnable {
    final ReportPreDrawListener listener;

    ReportGuideRunnable(ReportPreDrawListener reportPreDrawListener) {
        this.listener = reportPreDrawListener;
    }

    @Override
    public void run() {
        TipHelper.showTip(this.listener.fragment.activity, this.listener.fragment.subscribeIcon, 1, "可以添加和删除报表", "guide_dialog_from_report");
    }
}
