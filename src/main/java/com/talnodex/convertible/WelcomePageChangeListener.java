package com.talnodex.convertible;

import android.support.v4.view.ViewPager;

/**
 * Keeps the shown page's index, which the touch listener uses to leave from the last page.
 */
class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
