package com.talnodex.report.module.customer;

/**
 * Scrolls the chart fragment back to the top after its data is bound, then plays the pie.
 */
class CustomerLevelBarNewPoster implements Runnable {
    final CustomerLevelBarNewFragment fragment;

    CustomerLevelBarNewPoster(CustomerLevelBarNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.smoothScrollTo(0, 0);
        fragment.pieView.playAnimation();
    }
}
