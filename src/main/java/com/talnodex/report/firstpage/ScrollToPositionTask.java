/*
 * Calls scrollToItem for a saved position; moveItem posts it so the scroll waits until the list
 * has redrawn after the swap.
 */
package com.talnodex.report.firstpage;

class ScrollToPositionTask implements Runnable {

    final FirstPageReportListView listView;
    final int position;

    ScrollToPositionTask(FirstPageReportListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void run() {
        listView.scrollToItem(position);
    }
}
