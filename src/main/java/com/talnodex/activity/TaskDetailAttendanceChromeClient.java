/*
 * Mirrors the page's load progress in the activity's window progress bar.
 */
package com.talnodex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TaskDetailAttendanceChromeClient extends WebChromeClient {
	final TaskDetailAttendanceActivity activity;

	TaskDetailAttendanceChromeClient(TaskDetailAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// WebView reports progress from 0 to 100, while Activity.setProgress takes 0 to 10000, so
		// 45 becomes 4500.
		activity.setProgress(progress * 100);
	}
}
