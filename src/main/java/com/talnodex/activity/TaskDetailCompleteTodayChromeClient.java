/*
 * Shows the page's load progress in the complete-today activity's window progress bar.
 */
package com.talnodex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TaskDetailCompleteTodayChromeClient extends WebChromeClient {
	final TaskDetailCompleteTodayActivity activity;

	TaskDetailCompleteTodayChromeClient(TaskDetailCompleteTodayActivity activity) {
		this.activity = activity;
	}

	/**
	 * WebView progress runs from 0 to 100 and Activity.setProgress expects 0 to 10000, so 80 is
	 * passed as 8000.
	 */
	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.setProgress(progress * 100);
	}
}
