/*
 * Runs PromotionsLoader.loadFromNetwork off the main thread; each refresh creates and starts a new
 * thread.
 */
package com.talnodex.userdefined.promotion.apply;

class RefreshThread extends Thread {

    final PromotionsActivity activity;

    RefreshThread(PromotionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loader.loadFromNetwork();
    }

}
