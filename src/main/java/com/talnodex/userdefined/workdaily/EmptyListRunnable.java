package com.talnodex.userdefined.workdaily;

class EmptyListRunnable implements Runnable {
    final DailyPageHandler handler;

    EmptyListRunnable(DailyPageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // For an empty page, paging stops and the cached list is shown again, emptied if this was
        // a refresh.
        if (!handler.activity.stopped) {
            handler.activity.mineFragment.setHasMore(false);
            handler.activity.mineFragment.finishRefresh();
            handler.activity.mineFragment.setData(WorkDailyCache.getInstance().firstList);
            handler.activity.hideLoading();
        }
    }
}
