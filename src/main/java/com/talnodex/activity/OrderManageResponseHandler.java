/*
 * Turns HTTP results for OrderManageActivity into messages for the activity's handler, so the
 * activity reacts on that handler's thread. Both callbacks log, then post the raw response string
 * as msg.obj; success uses code 417793 and failure uses 417795. isDemo returns false.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class OrderManageResponseHandler extends  JsonResponseHandler {
    final OrderManageActivity activity;


    OrderManageResponseHandler(OrderManageActivity orderManageActivity) {
        activity = orderManageActivity;
    }


        @Override
        public boolean isDemo() {
            return false;
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.info("OrderManageActivity", "网络请求返回值:" + statusCode);
            // obtainMessage takes a pooled Message already bound to the activity's handler. On
            // failure the status code is only logged and is not sent.
            Message msg = activity.handler.obtainMessage();
            msg.obj = responseString;
            msg.what = 417795;
            activity.handler.sendMessage(msg);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Logger.info("OrderManageActivity", "网络请求返回值:"  + responseString);
            Message msg = activity.handler.obtainMessage();
            msg.obj = responseString;
            msg.what = 417793;
            activity.handler.sendMessage(msg);
        }
    }
