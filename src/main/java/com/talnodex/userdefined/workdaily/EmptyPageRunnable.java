/*
 * When ListPageHandler gets an empty page, asks the activity for the next page unless the activity
 * is destroyed.
 */
package com.talnodex.userdefined.workdaily;

class EmptyPageRunnable implements Runnable {
    final ListPageHandler handler;

    EmptyPageRunnable(ListPageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!handler.activity.destroyed) {
            handler.activity.loadNextPage();
        }
    }
}
