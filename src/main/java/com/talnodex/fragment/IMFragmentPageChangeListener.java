/*
 * Keeps the tab widget, currentTab and the two add buttons in step with the IM fragment's view
 * pager; only page selection does any work.
 */
package com.talnodex.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class IMFragmentPageChangeListener implements ViewPager.OnPageChangeListener {
    final IMFragment fragment;

    IMFragmentPageChangeListener(IMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected index goes to both the tab widget and currentTab, so the two agree after a
        // swipe.
        fragment.tabWidget.setCurrentTab(position);
        fragment.currentTab = position;
        // Page 0 hides both add buttons, page 1 shows only the chat button, and page 2 shows only
        // the work button. Any other page leaves both buttons as they were.
        if(0== position){
            fragment.addChatButton.setVisibility(View.INVISIBLE);
            fragment.addWorkButton.setVisibility(View.INVISIBLE);
        }else if(1== position){
            fragment.addChatButton.setVisibility(View.VISIBLE);
            fragment.addWorkButton.setVisibility(View.INVISIBLE);
        }else if(2== position){
            fragment.addChatButton.setVisibility(View.INVISIBLE);
            fragment.addWorkButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
