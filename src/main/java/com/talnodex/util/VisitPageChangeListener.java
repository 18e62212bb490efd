package com.talnodex.util;

import android.support.v4.view.ViewPager;

/**
 * 拜访详情页签切换（页签本身由 ViewPager 切换）
 */
final class VisitPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
