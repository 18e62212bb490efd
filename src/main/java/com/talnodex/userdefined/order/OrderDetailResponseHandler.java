/*
 * Passes the HTTP outcome of a detail request to the requester's Handler as a message whose obj is
 * the raw response text. Success is sent as 9437200 and failure as 9437201, which OrderHandler
 * turns into a detail dialog or a load-failed text.
 */
package com.talnodex.userdefined.order;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;

import org.apache.http.Header;

class OrderDetailResponseHandler extends JsonResponseHandler {

    final OrderDetailRequester owner;

    OrderDetailResponseHandler(OrderDetailRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        Message msg = owner.handler.obtainMessage();
        msg.what = 9437201;
        msg.obj = responseString;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Message msg = owner.handler.obtainMessage();
        msg.what = 9437200;
        msg.obj = responseString;
        owner.handler.sendMessage(msg);
    }
}
