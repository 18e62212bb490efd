/*
 * Reacts on the handler's thread to the JavaScript bridge's message code 3 by making bottom_layout
 * visible, and ignores every other code.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.management.R;

class TaskDetailCompleteTodayHandler extends Handler {
	final TaskDetailCompleteTodayActivity activity;

	TaskDetailCompleteTodayHandler(TaskDetailCompleteTodayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				break;
		}
	}
}
