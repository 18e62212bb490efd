/*
 * Any click closes the attendance task detail screen by finishing its activity, without logging
 * the tap.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailAttendanceBackListener implements View.OnClickListener {
	final TaskDetailAttendanceActivity activity;

	TaskDetailAttendanceBackListener(TaskDetailAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
