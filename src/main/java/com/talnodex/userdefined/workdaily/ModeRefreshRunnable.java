package com.talnodex.userdefined.workdaily;

/**
 * Does nothing once the activity is marked destroyed.
 */
class ModeRefreshRunnable implements Runnable {
    /**
     * The Handler.
     */
    final WorkDailyDetailFromListResponseHandler handler;

    /**
     * The Mode.
     */
    final int mode;

    /**
     * Instantiates a new Mode refresh runnable.
     *
     * @param handler the handler
     * @param mode    the mode
     */
    ModeRefreshRunnable(WorkDailyDetailFromListResponseHandler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        if (!handler.activity.destroyed) {
            handler.activity.hideLoading();
            // Only mode 0 also shows the not-connected view. Any other mode just hides the loading
            // indicator.
            if (mode == 0) {
                handler.activity.showNotConnected();
            }
        }
    }
}
