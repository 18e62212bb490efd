/*
 * Callback for the honor credentials request that logs each outcome and forwards it to the
 * activity's mHandler as a Message. Success carries the response body with code 417793. Every
 * failure carries the failure body with 417795, so this class never produces the timeout or
 * no-network codes the handler also accepts.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class HonorCredentialsResponseHandler extends JsonResponseHandler {
	final HonorCredentialsActivity activity;
	HonorCredentialsResponseHandler(HonorCredentialsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean isDemo() {
		return false;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		Logger.info("HonorCredentialsActivity", "网络请求返回值:"+ statusCode);
		Message message = activity.mHandler.obtainMessage();
		message.obj = responseBody;
		message.what = 417795;
		activity.mHandler.sendMessage(message);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Logger.info("HonorCredentialsActivity", "网络请求返回值:"+ response);
		Message message = activity.mHandler.obtainMessage();
		message.obj = response;
		message.what = 417793;
		activity.mHandler.sendMessage(message);
	}
}
