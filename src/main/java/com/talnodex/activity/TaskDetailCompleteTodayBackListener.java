/*
 * Any click closes the complete-today task detail screen by finishing its activity, without
 * logging the tap.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailCompleteTodayBackListener implements View.OnClickListener {
	final TaskDetailCompleteTodayActivity activity;

	TaskDetailCompleteTodayBackListener(TaskDetailCompleteTodayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
