/*
 * Callback for a JSON HTTP request from the credentials apply screen. It logs the outcome and
 * relays the body to the activity's submitHandler as a Message, so the activity handles it on that
 * handler's thread. Success is sent as code 417793, and every failure, whatever its status code,
 * is sent as 417795 with the failure body.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class HonorCredentialsApplyResponseHandler  extends JsonResponseHandler{

	final HonorCredentialsApplyActivity activity;
	HonorCredentialsApplyResponseHandler(HonorCredentialsApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isDemo() {
		return false;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		Logger.info("HonorCredentialsApplyActivity", "网络请求返回值:"+ statusCode);
		Message message = activity.submitHandler.obtainMessage();
		message.obj = responseBody;
		message.what = 417795;
		activity.submitHandler.sendMessage(message);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Logger.info("HonorCredentialsApplyActivity", "网络请求返回值:"+ response);
		Message message = activity.submitHandler.obtainMessage();
		message.obj = response;
		message.what = 417793;
		activity.submitHandler.sendMessage(message);
	}
}
