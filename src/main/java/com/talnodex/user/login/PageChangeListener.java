/*
 * Shows the bottom bar of WelcomeActivity only on the last guide page and hides it on every other
 * page. It reads the activity's image list, so imgs must be set before pages change.
 */
package com.talnodex.user.login;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 
 * 引导页切换
 * 
 * 
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    PageChangeListener(WelcomeActivity a) {
        this.activity = a;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // With the four images WelcomeActivity loads, only page 3 (size 4 - 1) shows the bar.
        if (page == activity.imgs.size() - 1) {
            activity.layoutBottom.setVisibility(View.VISIBLE);
        }
        else {
            activity.layoutBottom.setVisibility(View.GONE);
        }
    }
}
