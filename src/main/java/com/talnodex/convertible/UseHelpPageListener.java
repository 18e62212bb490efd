/*
 * Keeps the page indicator dots in step with the help pager. On each page selection every dot goes
 * back to normal and the dot at the selected position is marked as selected.
 */
package com.talnodex.convertible;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.talnodex.management.R;

class UseHelpPageListener implements ViewPager.OnPageChangeListener {

    final UseHelpActivity activity;

    UseHelpPageListener(UseHelpActivity activity) {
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
        for (Object points : activity.pointViews) {
            ((ImageView) points).setImageResource(R.drawable.point_normal);
        }

        // pointViews must hold one dot per page, or a position past its end throws.
        activity.pointViews.get(position).setImageResource(R.drawable.point_select);

    }

}
