package com.talnodex.report.module.visit;

class RankBarLayoutRunnable implements Runnable {
	
	final VisitRankBarFragment fragment;
	
	RankBarLayoutRunnable(VisitRankBarFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Sets the app bar to the fragment's measured height, relays out, expands it, then refreshes
	 * the pie view.
	 */
	@Override
	public void run() {
		android.support.design.widget.q lp =
				(android.support.design.widget.q)fragment.appBarLayout.getLayoutParams();
		lp.height = fragment.measureAppBarHeight();
		fragment.appBarLayout.setLayoutParams(lp);
			
		fragment.coordinatorLayout.requestLayout();
		fragment.appBarLayout.setExpanded(true);
		
		fragment.pieView.refresh();
	}
}
