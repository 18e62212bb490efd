/*
 * Resizes the fragment's app bar to measureAppBarHeight, asks the coordinator layout to lay out
 * again, expands the bar and refreshes the pie view, in that order, each time it runs.
 */
package com.talnodex.report.module.visit;

import android.support.design.widget.CoordinatorLayout;

class RankBarLayoutRunnable implements Runnable {
	
	final VisitRankBarFragment fragment;
	
	RankBarLayoutRunnable(VisitRankBarFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		CoordinatorLayout.LayoutParams lp =
				(CoordinatorLayout.LayoutParams)fragment.appBarLayout.getLayoutParams();
		lp.height = fragment.measureAppBarHeight();
		fragment.appBarLayout.setLayoutParams(lp);
			
		fragment.coordinatorLayout.requestLayout();
		fragment.appBarLayout.setExpanded(true);
		
		fragment.pieView.refresh();
	}
}
