/*
 * Runs through the activity's handler after a pull. It updates the refresh header with the last
 * recorded sync time, then starts a sync without a progress dialog.
 */
package com.talnodex.userdefined.promotion.execute;

class SalesRefreshRunnable implements Runnable {
    final SalesExecutiveActivity activity;

    SalesRefreshRunnable(SalesExecutiveActivity salesExecutiveActivity) {
        activity = salesExecutiveActivity;
    }

    @Override
    public void run() {
        SalesExecutiveDataManager dataManager = new SalesExecutiveDataManager(activity);
        String time = dataManager.getLastUpdateTime();
        activity.refreshLayout.setRefreshTime(time);
        activity.retrySync();
    }
}
