/*
 * Keeps the widget's page-indicator dots in step with the pager: each selection enables the new
 * dot, disables the previous one and records the new page.
 */
package com.talnodex.customwidget.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PerformWorkWidget widget;

	public PageChangeListener(PerformWorkWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 切换页码指示点
		if (widget.pointLayout.getVisibility() == View.VISIBLE) {
			View checkPoint = widget.pointLayout.getChildAt(position);
			checkPoint.setEnabled(true);
			View oldCheckPoint = widget.pointLayout.getChildAt(widget.currentPage);
			oldCheckPoint.setEnabled(false);
		}
		// This update must come last, because the old dot is found through the previous
		// currentPage value.
		widget.currentPage = position;
	}

}
