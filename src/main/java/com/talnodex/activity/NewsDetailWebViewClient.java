/*
 * Keeps link navigation inside the news WebView. Each requested URL is loaded into the same view,
 * and returning true stops the system from handing it to another app.
 */
package com.talnodex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsDetailWebViewClient extends WebViewClient {
	final NewsDetailActivity activity;

	NewsDetailWebViewClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
