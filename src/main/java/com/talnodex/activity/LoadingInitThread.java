package com.talnodex.activity;

import com.talnodex.customer.StartupSyncController;

/**
 * Creates the startup sync controller off the UI thread, connects push and starts every pending
 * startup step. Progress comes back through the activity's handler.
 */
class LoadingInitThread extends Thread {
    final LoadingActivity activity;

    LoadingInitThread(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StartupSyncController controller = new StartupSyncController(activity, activity.handler);
        activity.loadingPresenter = controller;
        controller.startPush();
        controller.startLocationReportOrServices();
    }
}
