/*
 * Runs on the UI thread after ListPageHandler appends records to the activity's dailies. Unless
 * the activity is destroyed, it hides loading and moves the pager one page forward.
 */
package com.talnodex.userdefined.workdaily;

class AppendPageRunnable implements Runnable {
    final ListPageHandler handler;

    AppendPageRunnable(ListPageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!handler.activity.destroyed) {
            handler.activity.hideLoading();
            handler.activity.showPage(handler.activity.pager.getCurrentItem() + 1);
        }
    }
}
