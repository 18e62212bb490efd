package com.talnodex.userdefined.workdaily;

class EmptyListRunnable implements Runnable {
    final DailyPageHandler handler;

    EmptyListRunnable(DailyPageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // For an empty page, paging stops. The fragment's data is not replaced here.
        if (!handler.activity.stopped) {
            handler.activity.mineFragment.setHasMore(false);
            handler.activity.mineFragment.finishRefresh();
            handler.activity.hideLoading();
        }
    }
}
