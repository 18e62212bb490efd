package com.talnodex.userdefined.about;

import android.support.v4.view.ViewPager;
import android.view.View;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeActivity activity;

	WelcomePageChangeListener(final WelcomeActivity paramWelcomeActivity) {
		this.activity = paramWelcomeActivity;
	}

	public void onPageScrollStateChanged(int paramInt) {
	}

	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	// Shows the bottom layout once the last page is reached.
	public void onPageSelected(int paramInt) {
		if (paramInt == -1 + this.activity.imgs.size())
			this.activity.layoutBottom.setVisibility(View.VISIBLE);
	}
}
