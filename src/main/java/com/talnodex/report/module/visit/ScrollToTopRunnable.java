/*
 * Smoothly scrolls VisitSumBarFragment's scrollView to the top; it is posted after each report
 * load.
 */
package com.talnodex.report.module.visit;

class ScrollToTopRunnable implements Runnable {

	final VisitSumBarFragment fragment;

	ScrollToTopRunnable(VisitSumBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.scrollView.smoothScrollTo(0, 0);
	}

}
