/*
 * Lets the page's JavaScript pass the task details into the complete-today activity.
 */
package com.talnodex.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

final class TaskDetailCompleteTodayJsBridge {
	final TaskDetailCompleteTodayActivity activity;

	TaskDetailCompleteTodayJsBridge(TaskDetailCompleteTodayActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on a WebView background thread, so it stores every field before posting message 3. This
	 * lets the handler show the bottom layout on its own thread with the values already set.
	 */
	@JavascriptInterface
	public void setTotalPrice(int score, String title, String startDate, String endDate, String remark, String status) {
		this.activity.title = title;
		this.activity.startDate = startDate;
		this.activity.endDate = endDate;
		this.activity.remark = remark;
		this.activity.status = status;
		this.activity.score = score;

		Message msg = new Message();
		msg.what = 3;
		this.activity.handler.sendMessage(msg);
	}
}
