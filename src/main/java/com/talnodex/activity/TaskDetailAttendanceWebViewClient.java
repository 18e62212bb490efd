/*
 * Keeps the WebView on its current page.
 */
package com.talnodex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TaskDetailAttendanceWebViewClient extends WebViewClient {
	final TaskDetailAttendanceActivity activity;

	TaskDetailAttendanceWebViewClient(TaskDetailAttendanceActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true without loading anything means link navigations inside the page are dropped.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}
}
