/*
 * When DailyPageHandler gets a result other than "0", shows the server's description as a toast,
 * stops paging and ends the refresh on the mine fragment.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.entity.DynamicListResponse;
import com.talnodex.util.ToastUtil;

class ServerErrorRunnable implements Runnable {
    final DailyPageHandler handler;
    final DynamicListResponse response;

    ServerErrorRunnable(DailyPageHandler handler, DynamicListResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        if (!handler.activity.stopped) {
            ToastUtil.show(handler.activity, response.getDesc());
            // firstList is left alone and setData is not called, so the fragment keeps the rows it
            // already shows.
            handler.activity.mineFragment.setHasMore(false);
            handler.activity.mineFragment.finishRefresh();
            handler.activity.hideLoading();
        }
    }
}
