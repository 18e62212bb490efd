/*
 * Feeds the list's load-more events into OrderManageActivity paging; the refresh and pull-state
 * callbacks have empty bodies.
 */
package com.talnodex.activity;

import com.talnodex.widget.ptrListview.LoadMoreListener;

class  OrderManageLoadListener implements LoadMoreListener{
    final OrderManageActivity activity;


    OrderManageLoadListener(OrderManageActivity orderManageActivity) {
        activity = orderManageActivity;
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The offset and the page number both advance before loadOrders runs, so that call asks
        // for the following page.
        activity.selectedPosition += activity.pageSize;
        activity.pageIndex++;//下一页
        activity.loadOrders();
    }

    public void onPullStateChanged() {

    }
}
