/*
 * Handles a failed DailyPageHandler request on the UI thread. Unless the activity is stopped, it
 * stops paging and ends the refresh on the mine fragment.
 */
package com.talnodex.userdefined.workdaily;

class RefreshFailRunnable implements Runnable {
    /**
     * The Handler.
     */
    final DailyPageHandler handler;

    /**
     * Instantiates a new Refresh fail runnable.
     *
     * @param handler the handler
     */
    RefreshFailRunnable(DailyPageHandler handler) {
        this.handler = handler;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        if (!handler.activity.stopped) {
            // Only a failed refresh empties firstList, and it does so in place, so the fragment
            // then shows an empty list. Failed load-more or prepend requests keep the cached
            // records.
            if (handler.refresh && WorkDailyCache.getInstance().firstList != null) {
                WorkDailyCache.getInstance().firstList.clear();
            }
            handler.activity.mineFragment.setHasMore(false);
            handler.activity.mineFragment.finishRefresh();
            handler.activity.mineFragment.setData(WorkDailyCache.getInstance().firstList);
            handler.activity.hideLoading();
        }
    }
}
