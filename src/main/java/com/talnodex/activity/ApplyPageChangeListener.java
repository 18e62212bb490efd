package com.talnodex.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab buttons in step with the pager: page 0 is the apply list, page 1 the approve list.
 */
class ApplyPageChangeListener implements ViewPager.OnPageChangeListener {

    final ApplyAndApproveActivity activity;

    ApplyPageChangeListener(ApplyAndApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.applyButton.setChecked(true);
            activity.approveButton.setChecked(false);
        } else {
            activity.approveButton.setChecked(true);
            activity.applyButton.setChecked(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
