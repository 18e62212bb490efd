/*
 * Keeps link navigation inside the web view. Each requested URL is loaded into the same view, and
 * returning true marks the load as handled.
 */
package com.talnodex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductGeneralMarketWebViewClient extends WebViewClient {
	final ProductGeneralMarketActivity activity;

	ProductGeneralMarketWebViewClient(ProductGeneralMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
