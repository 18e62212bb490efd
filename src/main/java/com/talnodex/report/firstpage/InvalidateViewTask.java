/*
 * Redraws a single card view when run; the list view posts it with a delay so the redraw comes
 * after a smooth scroll has settled.
 */
package com.talnodex.report.firstpage;

import android.view.View;

class InvalidateViewTask implements Runnable {

    final FirstPageReportListView listView;
    final View view;

    InvalidateViewTask(FirstPageReportListView listView, View view) {
        this.listView = listView;
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
