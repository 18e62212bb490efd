/*
 * Pull-to-refresh listener for the customer news list: a refresh logs the event, moves the
 * fragment's page offset forward by 10 and starts a new load task; load-more and scroll-end do
 * nothing.
 */
package com.talnodex.activity;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.widget.ptrListview.LoadMoreListener;

class CustomerNewsRefreshListener implements LoadMoreListener {
    final CustomerNewsFragment fragment;

    CustomerNewsRefreshListener(CustomerNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        UserTrackLogger.logOpenActivity("zxlb");
        // Example: an offset of 0 becomes 10, then 20 on the next refresh, so each refresh queries
        // a further offset instead of reloading the first one.
        fragment.pageNumber += 10;
        new CustomerNewsLoadTask(fragment).execute();
    }

    @Override
    public void onLoadMore() {

    }

    public void onScrollEnd() {

    }
}
