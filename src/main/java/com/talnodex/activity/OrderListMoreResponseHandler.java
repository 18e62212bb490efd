/*
 * Bridges the HTTP callbacks of the order-list request to activity.handler. Success posts the
 * response body with the success code. Any failure, whatever its status, posts the error body with
 * the network-error code. isDemo always answers false.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class OrderListMoreResponseHandler extends JsonResponseHandler {
    final OrderListMoreActivity activity;

    OrderListMoreResponseHandler(OrderListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isDemo() {
        return false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        // The log tag reads OrderManageActivity even though this handler serves
        // OrderListMoreActivity, so search logs under that tag.
        Logger.info("OrderManageActivity", "网络请求返回值:" + statusCode);
        // obtainMessage returns a pooled Message already targeting activity.handler, so the UI
        // reacts on that handler's thread and not in this network callback.
        Message msg = activity.handler.obtainMessage();
        msg.obj = responseString;
        // 网络错误
        msg.what = 417795;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int code, Header[] headers, String response) {
        Logger.info("OrderManageActivity", "网络请求返回值:" + response);
        Message msg = activity.handler.obtainMessage();
        msg.obj = response;
        // 请求成功
        msg.what = 417793;
        activity.handler.sendMessage(msg);
    }
}
