package com.talnodex.report.module.customer;

/**
 * Scrolls the chart fragment back to the top after its data is bound, then plays the pie.
 */
class CustomerLevelBarPoster implements Runnable {
    final CustomerLevelBarFragment fragment;

    CustomerLevelBarPoster(CustomerLevelBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.smoothScrollTo(0, 0);
        fragment.pieView.playAnimation();
    }
}
