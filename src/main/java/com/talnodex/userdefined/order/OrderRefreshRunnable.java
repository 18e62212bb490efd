/*
 * Runs one refresh: it stamps the refresh layout with the current time as yyyy-MM-dd HH:mm:ss,
 * then starts the activity's background order load.
 */
package com.talnodex.userdefined.order;

import com.talnodex.util.TimeUtils;

import java.util.Date;

class OrderRefreshRunnable implements Runnable {
    final OrderManagerActivity activity;

    OrderRefreshRunnable(OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshTime(TimeUtils.formatMillisString(""
                + new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
        activity.loadOrdersInBackground();
    }
}
