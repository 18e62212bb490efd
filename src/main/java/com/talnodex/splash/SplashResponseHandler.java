/*
 * Receives the splash-config reply for SplashActivity. On success it applies the config through
 * handleSplashConfig and then posts what 417793 with the raw body. On failure it posts 417795.
 * SplashHandler ignores both codes, so handleSplashConfig is the reply's only effect.
 */
package com.talnodex.splash;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class SplashResponseHandler extends JsonResponseHandler {
	final SplashActivity activity;

	SplashResponseHandler(SplashActivity splashActivity) {
		activity = splashActivity;
	}

    @Override
    public boolean isDemo() {
        return false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    	// Only the status code is logged, and the throwable is dropped.
    	Logger.info("SplashActivity", "网络请求返回值:" + statusCode);
		Message msg = activity.handler.obtainMessage();
		msg.obj = responseString;
		msg.what = 417795;
		activity.handler.sendMessage(msg);
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Logger.info("SplashActivity", "网络请求返回值:" + responseString);
		// Runs before the message is posted, so a slow image download delays that post.
		activity.handleSplashConfig(responseString);
		Message msg = activity.handler.obtainMessage();
		msg.obj = responseString;
		msg.what = 417793;
		activity.handler.sendMessage(msg);
	}
}
