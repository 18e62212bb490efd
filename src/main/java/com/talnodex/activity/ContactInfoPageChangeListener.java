/*
 * Keeps the tab widget in step with the view pager and records a page view for the fragment that
 * becomes selected. The scroll callbacks are left empty.
 */
package com.talnodex.activity;

import android.support.v4.view.ViewPager;

import com.talnodex.fragment.BaseFragment;

/**
 * 子页面切换事件
 */
class ContactInfoPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 实例
     */
    final ContactInfoActivity activity;

    /**
     * 构造
     */
    ContactInfoPageChangeListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tabs and fragments share indexes, so one position selects both. Every entry in fragments
        // must be a BaseFragment for the cast to succeed.
        activity.tabWidget.setCurrentTab(position);
        ((BaseFragment) activity.fragments.get(position)).trackPageView();
    }

}
