/*
 * Mirrors page load progress on the activity's progress bar. The bar is shown on every update and
 * hidden once it reaches its maximum.
 */
package com.talnodex.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProductGeneralMarketChromeClient extends WebChromeClient {
	final ProductGeneralMarketActivity activity;

	ProductGeneralMarketChromeClient(ProductGeneralMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(newProgress);
		// The check compares against getMax rather than a literal, so with the default maximum of
		// 100 the bar hides at full load.
		if (activity.progressBar.getProgress() == activity.progressBar.getMax()) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
