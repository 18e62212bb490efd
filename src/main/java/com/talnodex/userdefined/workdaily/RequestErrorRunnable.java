package com.talnodex.userdefined.workdaily;

class RequestErrorRunnable implements Runnable {
    /**
     * The Handler.
     */
    final ListPageHandler handler;

    /**
     * The Error code.
     */
    final int errorCode;

    /**
     * Instantiates a new Request error runnable.
     *
     * @param handler the handler
     * @param code    the code
     */
    RequestErrorRunnable(ListPageHandler handler, int code) {
        this.handler = handler;
        this.errorCode = code;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        if (!handler.activity.destroyed) {
            handler.activity.hideLoading();
            // Only status code 0 also shows the not-connected view. Other codes just hide loading,
            // and nothing runs after destroy.
            if (errorCode == 0) {
                handler.activity.showNotConnected();
            }
        }
    }
}
