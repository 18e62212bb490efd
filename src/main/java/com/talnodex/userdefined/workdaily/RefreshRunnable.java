package com.talnodex.userdefined.workdaily;

class RefreshRunnable implements Runnable {
    /**
     * The Handler.
     */
    final WorkDailyDetailFromListResponseHandler handler;

    /**
     * Instantiates a new Refresh runnable.
     *
     * @param handler the handler
     */
    RefreshRunnable(WorkDailyDetailFromListResponseHandler handler) {
        this.handler = handler;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        // Skipped once the activity is destroyed, so no further page load starts after teardown.
        if (!handler.activity.destroyed) {
            handler.activity.loadNextPage();
        }
    }
}
