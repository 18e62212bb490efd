/*
 * Handles a failed ListPageHandler2 request on the UI thread. Unless the activity is stopped, it
 * stops paging and ends the refresh on the subordinate fragment.
 */
package com.talnodex.userdefined.workdaily;

class RefreshFailRunnable2 implements Runnable {
    /**
     * The Handler.
     */
    final ListPageHandler2 handler;

    /**
     * Instantiates a new Refresh fail runnable.
     *
     * @param handler the handler
     */
    public RefreshFailRunnable2(ListPageHandler2 handler) {
        this.handler = handler;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        if (!handler.activity.stopped) {
            // Only a failed refresh empties secondList, and it does so in place, so the fragment
            // then shows an empty list. Other failed requests keep the cached records.
            if (handler.refresh && WorkDailyCache.getInstance().secondList != null) {
                WorkDailyCache.getInstance().secondList.clear();
            }
            handler.activity.subordinateFragment.setHasMore(false);
            handler.activity.subordinateFragment.finishRefresh();
            handler.activity.subordinateFragment.setData(WorkDailyCache.getInstance().secondList);
            handler.activity.hideLoading();
        }
    }
}
