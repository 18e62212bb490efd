/*
 * Forwards scroll events to the fragment's list view, then turns the header's on-screen position
 * into a 0–100 percentage for the fragment's ScrollPercentListener.
 */
package com.talnodex.fragment;

import android.widget.AbsListView;

class IMWorkPersonalScrollListener implements AbsListView.OnScrollListener {
    final IMWorkPersonalFragment fragment;

    IMWorkPersonalScrollListener(IMWorkPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.fragment.listView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.fragment.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        int[] location = new int[2];
        // headerRange must be nonzero or the integer division throws; e.g. headerTop 200, range
        // 400, header y 300 gives 100*100/400 = 25.
        this.fragment.headerView.getLocationOnScreen(location);
        // How far the header has moved, as a percentage of its range
        int percent = ((location[1] - this.fragment.headerTop) * 100) / this.fragment.headerRange;
        if (percent < 0) {
            percent = 0;
        }
        // Any first visible item past 0 pins the value to 100.
        if (firstVisibleItem > 0 || percent > 100) {
            percent = 100;
        }
        if (this.fragment.listener != null) {
            this.fragment.listener.onPercentChanged(percent);
        }
    }
}
