/*
 * Keeps the picture pager's indicator text and the activity's currentPosition in step with the
 * selected page.
 */
package com.talnodex.activity;

import android.support.v4.view.ViewPager;

import com.talnodex.management.R;

class PicCusInfoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PicCusInfoActivity activity;


    PicCusInfoPageChangeListener(PicCusInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    public void onPageScrolled(int i, float f, int j) {}

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so the label shows position + 1 over the adapter count. For
        // example, selecting index 2 of 5 images fills the viewpager_indicator format with 3 and
        // 5.
        activity.indicatorText.setText(activity.getString(R.string.viewpager_indicator, new Object[]{
                Integer.valueOf(position + 1), Integer.valueOf(activity.pager.getAdapter().getCount())
        }));
        activity.currentPosition = position;
    }
}
