package com.talnodex.userdefined.workdaily;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The Activity.
     */
    final WorkDailyDetailFromListActivity activity;

    /**
     * True while a drag may still end on the same page. Cleared as soon as the pager moves or a
     * page is selected.
     */
    private boolean dragging;

    /**
     * Instantiates a new Page change listener.
     *
     * @param activity the activity
     */
    PageChangeListener(WorkDailyDetailFromListActivity activity) {
        this.activity = activity;
        // Starts true, so an idle state before any scroll event still counts as a drag.
        dragging = true;
    }

    /**
     * On page scrolled.
     *
     * @param position            the position
     * @param positionOffset      the position offset
     * @param positionOffsetPixels the position offset pixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(WorkDailyDetailFromListActivity.TAG, "onPageScrolled.. position=" + position + "," +
                "positionOffset=" + positionOffset + "," +
                "positionOffsetPixels=" + positionOffsetPixels);

        int index = activity.pager.getCurrentItem();
        // A scroll away from the current item, or any nonzero pixel offset, means the pages
        // actually moved. That cancels edge handling.
        if (dragging && index != position || dragging && positionOffsetPixels != 0) {
            dragging = false;
        }
    }

    /**
     * On page selected.
     *
     * @param position the position
     */
    @Override
    public void onPageSelected(int position) {
        Log.d(WorkDailyDetailFromListActivity.TAG, "onPageSelected.. position=" + position);
        dragging = false;
    }

    /**
     * On page scroll state changed.
     *
     * @param state the state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(WorkDailyDetailFromListActivity.TAG, "onPageScrollStateChanged.. state=" + state);

        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                dragging = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // Idle with dragging still set means the user pulled against an edge without
                // changing page. At the first page the activity finishes with a result. At the
                // last page more items load.
                if (dragging) {
                    if (activity.pager.getCurrentItem() == 0) {
                        activity.finishWithResult();
                    }
                    // This is not an else. With a single page both checks match, so the activity
                    // finishes and also loads more.
                    if (activity.pager.getCurrentItem() == activity.pagerAdapter.getCount() - 1) {
                        activity.loadMore();
                    }
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // Settling means the pager is animating to a page, which is not an edge pull.
                dragging = false;
                break;
        }
    }
}
