/*
 * Turns the outcome of the ping request into a message with code 3 for the check activity's
 * handler. The message carries a "ping" boolean: true on success, false on failure.
 */
package com.talnodex.convertible;

import android.os.Bundle;
import android.os.Message;

import org.apache.http.Header;

import com.talnodex.http.JsonResponseHandler;

class PingResponseHandler extends JsonResponseHandler {

	final CheckActivity activity;

	PingResponseHandler(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Bundle data = new Bundle();
		// The result goes through the activity's handler, so the UI update runs on the handler's
		// thread and not in this callback.
		Message msg = new Message();
		data.putBoolean("ping", false);
		msg.setData(data);
		msg.what = 3;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Bundle data = new Bundle();
		Message msg = new Message();
		data.putBoolean("ping", true);
		msg.setData(data);
		msg.what = 3;
		activity.handler.sendMessage(msg);
	}


}
