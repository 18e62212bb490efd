/*
 * Page listener for the welcome pager that reveals the activity's bottom layout when the last
 * image page is selected; scroll callbacks are ignored.
 */
package com.talnodex.userdefined.about;

import android.support.v4.view.ViewPager;
import android.view.View;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeActivity activity;

	WelcomePageChangeListener(final WelcomeActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// Shows the bottom layout once the last page is reached.
	public void onPageSelected(int position) {
		// With four images, index 3 matches. This listener never hides the layout again when
		// paging back.
		if (position == -1 + this.activity.imgs.size())
			this.activity.layoutBottom.setVisibility(View.VISIBLE);
	}
}
