/*
 * Background job that loads report data at background priority, then sends the empty message code
 * it was built with to the fragment's handler.
 */
package com.talnodex.fragment;

class ReportPriorityRunnable implements Runnable {
    final ReportFragment fragment;
    final int what;

    ReportPriorityRunnable(ReportFragment fragment, int what) {
        this.fragment = fragment;
        this.what = what;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(10);
        this.fragment.reportDataProvider.loadData();
        this.fragment.handler.sendEmptyMessage(this.what);
    }
}
