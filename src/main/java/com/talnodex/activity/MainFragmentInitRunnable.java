package com.talnodex.activity;

/**
 * Deferred start-up work of the main screen: the upgrade and location receivers and the upgrade
 * service.
 */
class MainFragmentInitRunnable implements Runnable {
    final MainFragmentActivity activity;

    MainFragmentInitRunnable(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.registerUpgradeReceivers();
        activity.registerLocationReceiver();
        activity.startUpgradeService();
        MainFragmentActivity.isInitialized = true;
    }
}
