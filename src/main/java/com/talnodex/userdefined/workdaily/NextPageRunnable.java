package com.talnodex.userdefined.workdaily;

class NextPageRunnable implements Runnable {
    /**
     * The Handler.
     */
    final WorkDailyDetailFromListResponseHandler handler;

    /**
     * Instantiates a new Next page runnable.
     *
     * @param handler the handler
     */
    NextPageRunnable(WorkDailyDetailFromListResponseHandler handler) {
        this.handler = handler;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        if (!handler.activity.destroyed) {
            handler.activity.hideLoading();
            // Hides loading and moves the pager one past its current item. Skipped once the
            // activity is destroyed.
            handler.activity.showPage(handler.activity.pager.getCurrentItem() + 1);
        }
    }
}
