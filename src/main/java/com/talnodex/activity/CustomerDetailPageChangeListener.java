/*
 * Keeps the customer detail tab widget in step with its view pager: when a page is selected, the
 * matching tab is selected and that page's fragment records a page view.
 */
package com.talnodex.activity;

import android.support.v4.view.ViewPager;

import com.talnodex.fragment.BaseFragment;

class CustomerDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final CustomerDetailActivity activity;

    CustomerDetailPageChangeListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs and the fragments list are both indexed by pager position; the cast below
        // throws if the fragment at that position is not a BaseFragment.
        activity.tabWidget.setCurrentTab(position);
        ((BaseFragment) activity.fragments.get(position)).trackPageView();
    }
}
