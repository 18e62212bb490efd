/*
 * Bridges the HTTP callbacks of the level request to the activity. Success posts the response with
 * the success code. Any failure posts the error body with the network-error code, whatever its
 * status. isDemo always answers false.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class MyLevelResponseHandler extends JsonResponseHandler {
	final MyLevelActivity activity;

	MyLevelResponseHandler(MyLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isDemo() {
		return false;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Logger.info("MyLevelActivity", "网络请求返回值:" + statusCode);
		// The target is activity.userLogo, not a field named handler, so whichever Handler that
		// field holds is the one that receives these codes.
		Message userLogoMsg = activity.userLogo.obtainMessage();
		userLogoMsg.obj = responseString;
		// 网络错误
		userLogoMsg.what = 417795;
		activity.userLogo.sendMessage(userLogoMsg);
	}

	@Override
	public void onSuccess(int code, Header[] headers, String response) {
		Logger.info("MyLevelActivity", "网络请求返回值:" + response);
		Message userLogoMsg = activity.userLogo.obtainMessage();
		userLogoMsg.obj = response;
		// 请求成功
		userLogoMsg.what = 417793;
		activity.userLogo.sendMessage(userLogoMsg);
	}
}
