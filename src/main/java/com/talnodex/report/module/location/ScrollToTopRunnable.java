/*
 * Smoothly scrolls the fragment's scroll view back to the top, then plays its pie chart animation.
 */
package com.talnodex.report.module.location;

class ScrollToTopRunnable implements Runnable {
    final LocationSumBarFragment fragment;

    ScrollToTopRunnable(LocationSumBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.smoothScrollTo(0, 0);
        fragment.pieView.playAnimation();
    }
}
