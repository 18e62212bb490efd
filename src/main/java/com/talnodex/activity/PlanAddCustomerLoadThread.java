package com.talnodex.activity;

class PlanAddCustomerLoadThread extends Thread {
    final PlanAddCustomerActivity activity;


    PlanAddCustomerLoadThread(PlanAddCustomerActivity activity) {
      this.activity = activity;
    }


    /**
     * Calls visitPlanManager.loadData on this background thread, off the UI thread.
     */
    @Override
    public void run() {
        activity.visitPlanManager.loadEventsAsync();
    }
}
