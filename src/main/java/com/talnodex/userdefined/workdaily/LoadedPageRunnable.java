/*
 * Publishes a successful DailyPageHandler page to the mine fragment on the UI thread. It shows the
 * whole cached firstList, not only the new items.
 */
package com.talnodex.userdefined.workdaily;

import java.util.List;

class LoadedPageRunnable implements Runnable {
    final DailyPageHandler handler;
    final List items;
    final int pageSize;

    LoadedPageRunnable(DailyPageHandler handler, List items, int pageSize) {
        this.handler = handler;
        this.items = items;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        if (!handler.activity.stopped) {
            if (handler.loadMore) {
                // pageSize is 20, or 21 when a header record was added, and items excludes the
                // header. So a load-more page of 20 records plus a header sets hasMore false.
                // Refresh and prepend pages leave hasMore unchanged.
                if (items.size() < pageSize) {
                    handler.activity.mineFragment.setHasMore(false);
                } else {
                    handler.activity.mineFragment.setHasMore(true);
                }
            }
            handler.activity.mineFragment.finishRefresh();
            handler.activity.mineFragment.setData(WorkDailyCache.getInstance().firstList);
            handler.activity.hideLoading();
        }
    }
}
