/*
 * Does the background work behind loadOrdersInBackground: it reloads the activity's filter states
 * from the local table, then starts the network sync of the order table.
 */
package com.talnodex.userdefined.order;

class OrderRefreshThread extends Thread {

    final OrderManagerActivity activity;

    OrderRefreshThread(OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stateNames = activity.orderLoader.getStates();
        activity.orderLoader.loadFromNetwork();
    }
}
