/*
 * Keeps the tab highlight in step with the pager: every page selection calls the fragment's
 * selectTab with the new index. Scroll callbacks do nothing.
 */
package com.talnodex.report.module.work;

import android.support.v4.view.ViewPager;

/**
 * viewPager的事件监听
 * 
 */
class BarPageListener implements ViewPager.OnPageChangeListener {
	final WorkExecuteBarFragment fragment;
	
	
	BarPageListener(WorkExecuteBarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position) {
		fragment.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
