package com.talnodex.report.module.visit;

/**
 * Runs after the bound data is laid out: scrolls the chart page back to the top and plays the pie.
 */
class LoadDataRunnable implements Runnable {
    final CustomerVisitedBarFragment fragment;

    LoadDataRunnable(CustomerVisitedBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.smoothScrollTo(0, 0);
        fragment.pieView.playAnimation();
    }
}
