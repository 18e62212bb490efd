/*
 * Loads more points records by moving the paging offset forward one page and asking again. Refresh
 * and pull-cancel do nothing.
 */
package com.talnodex.activity;

import com.talnodex.widget.ptrListview.LoadMoreListener;

class IntegralRefreshListener implements LoadMoreListener {

    final IntegralRecordActivity activity;

    IntegralRefreshListener(IntegralRecordActivity activity) {
        this.activity = activity;
    }

    public void onPullCancel() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The offset grows by one page before the request. For example, selection 0 and pageSize
        // 10 make the next request start at 10.
        activity.selection += activity.pageSize;
        activity.requestIntegralRecords();
    }
}
