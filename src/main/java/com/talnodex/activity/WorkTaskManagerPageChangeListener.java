/*
 * Keeps the manager's tab buttons in step with its ViewPager: selecting page 0 checks sendButton
 * and page 1 checks receiveButton. Other positions and the scroll callbacks change nothing.
 * WorkTaskManagerTabClickListener handles the opposite direction, from a tab click to a page.
 */
package com.talnodex.activity;

import android.support.v4.view.ViewPager;

class WorkTaskManagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final WorkTaskManagerActivity activity;

    WorkTaskManagerPageChangeListener(WorkTaskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                this.activity.sendButton.setChecked(true);
                break;
            case 1:
                this.activity.receiveButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
