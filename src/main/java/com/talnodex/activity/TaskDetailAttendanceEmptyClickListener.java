/*
 * Does nothing on click. Attaching it still makes the view clickable, so the tap ends there.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailAttendanceEmptyClickListener implements View.OnClickListener {
	final TaskDetailAttendanceActivity activity;

	TaskDetailAttendanceEmptyClickListener(TaskDetailAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
