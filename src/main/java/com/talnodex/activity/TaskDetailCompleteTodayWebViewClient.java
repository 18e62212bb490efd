/*
 * Keeps the complete-today WebView on the page it first loaded.
 */
package com.talnodex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TaskDetailCompleteTodayWebViewClient extends WebViewClient {
	final TaskDetailCompleteTodayActivity activity;

	TaskDetailCompleteTodayWebViewClient(TaskDetailCompleteTodayActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true and loading nothing means taps on links inside the page lead nowhere.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}
}
