/*
 * Does nothing on click. A view given this listener still becomes clickable, so taps end at it.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailCompleteTodayEmptyClickListener implements View.OnClickListener {
	final TaskDetailCompleteTodayActivity activity;

	TaskDetailCompleteTodayEmptyClickListener(TaskDetailCompleteTodayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
