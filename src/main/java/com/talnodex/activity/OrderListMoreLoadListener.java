/*
 * Drives paging for OrderListMoreActivity. onLoadMore advances selectedPosition by pageSize and
 * pageIndex by one before calling loadOrders. For example, pageSize 10, selectedPosition 0 and
 * pageIndex 1 become 10 and 2. Refresh and pull-down do nothing.
 */
package com.talnodex.activity;

import com.talnodex.widget.ptrListview.LoadMoreListener;

class OrderListMoreLoadListener implements LoadMoreListener {
    final OrderListMoreActivity activity;

    OrderListMoreLoadListener(OrderListMoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.selectedPosition = activity.selectedPosition + activity.pageSize;
        activity.pageIndex++;
        activity.loadOrders();
    }

    @Override
    public void onRefresh() {

    }

    public void onPullDown() {

    }
}
