/*
 * Holds the market screen's web view, title and subtitle text views, and a handler. The date view
 * passed in is stored as the subtitle view.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.webkit.WebView;
import android.widget.TextView;

class ProductGeneralMarketViewHolder {
	final ProductGeneralMarketActivity activity;
	public ProductGeneralMarketViewHolder(ProductGeneralMarketActivity activity,
			WebView webView, TextView titleView, TextView dateView,
			Handler handler) {
		this.activity = activity;
		this.webView = webView;
		this.titleView = titleView;
		this.subtitleView = dateView;
		this.handler = handler;

	}

	private WebView webView;
	private TextView titleView;
	private TextView subtitleView;
	private Handler handler;
}
