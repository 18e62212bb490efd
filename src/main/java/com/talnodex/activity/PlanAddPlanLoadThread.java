/*
 * A background thread whose run calls presenter.loadEventsAsync for PlanAddPlanActivity, keeping
 * that call off the starting thread.
 */
package com.talnodex.activity;

class PlanAddPlanLoadThread extends Thread {
    final PlanAddPlanActivity activity;


    PlanAddPlanLoadThread(PlanAddPlanActivity addplanactivity) {
        activity = addplanactivity;
    }


    @Override
    public void run() {
        activity.presenter.loadEventsAsync();
    }
}
