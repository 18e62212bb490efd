/*
 * Keeps the page indicator text and the activity's current index in step with the selected
 * ViewPager page.
 */
package com.talnodex.camera;

import android.support.v4.view.ViewPager;

import com.talnodex.management.R;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImagePagerActivity activity;
	
	ImagePageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so selecting position 0 of 5 pages formats the indicator with
		// 1 and 5.
		CharSequence text = activity.getString(R.string.viewpager_indicator, position + 1, activity.viewPager.getAdapter().getCount());
		activity.indicator.setText(text);
		activity.currentIndex = position;
	}
}
