/*
 * Forwards WebView load progress to the activity's window progress, scaling 0 to 100 into the 0 to
 * 10000 range, so 50 becomes 5000.
 */
package com.talnodex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OrderConfirmChromeClient extends WebChromeClient {
	final OrderConfirmActivity activity;

	OrderConfirmChromeClient(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.setProgress(progress * 100);
	}
}
