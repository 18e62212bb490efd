/*
 * Passes the result of a points record request to the activity's handler. A success sends the body
 * with code 417793, and every failure sends code 417795. That moves the result onto the handler's
 * thread, where IntegralMessageHandler deals with it.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class IntegralResponseHandler extends JsonResponseHandler {

    final IntegralRecordActivity activity;

    IntegralResponseHandler(IntegralRecordActivity activity){
        super();
        this.activity = activity;
    }

    @Override
	public boolean isDemo() {
		return false;
	}
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        Logger.info("IntegralRecordActivity", "网络请求返回值:" + content);
        // obtainMessage takes a Message from the pool and sets this handler as its target.
        Message msgResponse = activity.handler.obtainMessage();
        msgResponse.obj = content;
        msgResponse.what = 417793;
        activity.handler.sendMessage(msgResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
        // Every failure, timeouts included, is reported with the network-error code, so the
        // timeout and no-network codes never come from here.
        Logger.info("IntegralRecordActivity", "网络请求返回值:" + statusCode);
        Message msgResponse = activity.handler.obtainMessage();
        // The failure content is attached to the message, but the network-error case shows a fixed
        // toast and does not read it.
        msgResponse.obj = content;
        msgResponse.what = 417795;
        activity.handler.sendMessage(msgResponse);
    }
}
