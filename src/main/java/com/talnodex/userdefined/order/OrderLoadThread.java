/*
 * Does the background work behind loadOrdersWithProgress: it reloads the activity's filter states
 * from the local table, then starts the network sync of the order table.
 */
package com.talnodex.userdefined.order;

class OrderLoadThread extends Thread {
    final OrderManagerActivity activity;

    OrderLoadThread(OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stateNames = activity.orderLoader.getStates();
        activity.orderLoader.loadFromNetwork();
    }
}
