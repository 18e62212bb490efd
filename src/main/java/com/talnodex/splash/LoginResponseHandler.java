/*
 * Relays the HTTP outcome of every LoginRequester call to the requester's handler. Success posts
 * what 417793 and failure posts 417795, each with the raw response string as obj, so parsing is
 * left to the receiver.
 */
package com.talnodex.splash;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class LoginResponseHandler extends JsonResponseHandler {
	final LoginRequester loginRequester;

	LoginResponseHandler(LoginRequester requester) {
		loginRequester = requester;
	}

    @Override
    public boolean isDemo() {
        return false;
    }

	@Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    	// Only the status code is logged, and the throwable is dropped, so the receiver gets just
    	// the response body.
    	Logger.info("Test", "网络请求返回值:" + statusCode);
		Message msg = loginRequester.handler.obtainMessage();
		msg.obj = responseString;
		msg.what = 417795;
		loginRequester.handler.sendMessage(msg);
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Logger.info("Test", "网络请求返回值:" + responseString);
		Message msg = loginRequester.handler.obtainMessage();
		msg.obj = responseString;
		msg.what = 417793;
		loginRequester.handler.sendMessage(msg);
	}
}
