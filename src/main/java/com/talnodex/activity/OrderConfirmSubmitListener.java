/*
 * On submit, logs the "tjdd" click, runs the page's wave() JavaScript function and then calls pay.
 * The script is queued on the WebView, and pay does not wait for it to finish.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class OrderConfirmSubmitListener implements View.OnClickListener {
	final OrderConfirmActivity activity;

	OrderConfirmSubmitListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("tjdd");
		activity.webView.loadUrl("javascript:wave()");
		activity.pay();
	}
}
