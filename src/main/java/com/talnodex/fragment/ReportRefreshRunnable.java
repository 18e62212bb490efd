/*
 * Posted runnable that hides the report screen's floating button, passing false to hide.
 */
package com.talnodex.fragment;

class ReportRefreshRunnable implements Runnable {
    final ReportFragment fragment;

    ReportRefreshRunnable(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.floatingButton.hide(false);
    }
}
