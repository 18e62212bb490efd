package com.talnodex.userdefined.workdaily;

import com.talnodex.entity.DynamicListResponse;
import com.talnodex.util.ToastUtil;

class ResponseErrorRunnable implements Runnable {
    /**
     * The Handler.
     */
    final WorkDailyDetailFromListResponseHandler handler;

    /**
     * The Response.
     */
    final DynamicListResponse response;

    /**
     * Instantiates a new Response error runnable.
     *
     * @param handler  the handler
     * @param response the response
     */
    ResponseErrorRunnable(WorkDailyDetailFromListResponseHandler handler, DynamicListResponse response) {
        this.handler = handler;
        this.response = response;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        if (!handler.activity.destroyed) {
            // Shows the server's description as a toast, then hides loading. Both steps are
            // skipped once the activity is destroyed.
            ToastUtil.show(handler.activity, response.getDesc());
            handler.activity.hideLoading();
        }
    }
}
