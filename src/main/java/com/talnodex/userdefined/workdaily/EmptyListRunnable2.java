/*
 * Runs on the UI thread when ListPageHandler2 gets an empty page. Unless the activity is stopped,
 * it turns off paging on the subordinate fragment, ends its refresh and shows secondList again.
 */
package com.talnodex.userdefined.workdaily;

class EmptyListRunnable2 implements Runnable {

    final ListPageHandler2 handler;

    EmptyListRunnable2(ListPageHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!handler.activity.stopped) {
            handler.activity.subordinateFragment.setHasMore(false);
            handler.activity.subordinateFragment.finishRefresh();
            handler.activity.subordinateFragment.setData(WorkDailyCache.getInstance().secondList);
            handler.activity.hideLoading();
        }
    }
}
