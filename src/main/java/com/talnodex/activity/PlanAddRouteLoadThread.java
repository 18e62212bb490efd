/*
 * A background thread whose run calls presenter.loadEventsAsync for PlanAddRouteActivity, keeping
 * that call off the starting thread.
 */
package com.talnodex.activity;

class PlanAddRouteLoadThread extends Thread {
    final PlanAddRouteActivity activity;


    PlanAddRouteLoadThread(PlanAddRouteActivity addrouteactivity) {
        activity = addrouteactivity;
    }


    @Override
    public void run() {
        activity.presenter.loadEventsAsync();
    }
}
