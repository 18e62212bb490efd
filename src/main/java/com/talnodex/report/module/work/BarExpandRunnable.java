/*
 * Sets the app bar's height to the summed natural height of its children, then lays out the
 * coordinator again. After that it expands the bar, redraws the pie chart and returns the pager to
 * its first page. loadReport posts it after each report load.
 */
package com.talnodex.report.module.work;

import android.support.design.widget.CoordinatorLayout;

/**
 * 设置滑动器AppBarLayout展开的事件
 * 
 */
class BarExpandRunnable implements Runnable {

	final WorkExecuteBarFragment fragment;
	BarExpandRunnable(WorkExecuteBarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fragment.appBarLayout
				.getLayoutParams();
		layoutParams.height = fragment.measureHeaderHeight();
		fragment.appBarLayout.setLayoutParams(layoutParams);
		fragment.coordinatorLayout.requestLayout();

		fragment.appBarLayout.setExpanded(true);
		fragment.pieView.refresh();
		fragment.viewPager.setCurrentItem(0);
	}	
}
