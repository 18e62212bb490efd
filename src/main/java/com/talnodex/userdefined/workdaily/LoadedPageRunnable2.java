/*
 * Publishes a successful ListPageHandler2 page to the subordinate fragment on the UI thread,
 * showing the whole cached secondList.
 */
package com.talnodex.userdefined.workdaily;

import java.util.List;

class LoadedPageRunnable2 implements Runnable {
    final List items;
    final ListPageHandler2 handler;

    LoadedPageRunnable2(ListPageHandler2 handler, List items) {
        this.handler = handler;
        this.items = items;
    }

    @Override
    public void run() {
        if (!handler.activity.stopped) {
            if (handler.loadMore) {
                // Only load-more pages change hasMore. With fewer than 20 new items, e.g. 7,
                // paging stops; exactly 20 keeps it on.
                if (items.size() < 20) {
                    handler.activity.subordinateFragment.setHasMore(false);
                } else {
                    handler.activity.subordinateFragment.setHasMore(true);
                }
            }


            handler.activity.subordinateFragment.finishRefresh();
            handler.activity.subordinateFragment.setData(WorkDailyCache.getInstance().secondList);
            handler.activity.hideLoading();
        }
    }
}
