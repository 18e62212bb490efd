/*
 * Logs each switch change under a fixed tracking key. The work layout is visible while the switch
 * is checked and set to GONE when it is unchecked.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class RemindAttendanceCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final RemindAttendanceActivity activity;

	RemindAttendanceCheckedListener(
			RemindAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		UserTrackLogger.logButtonClick("sz");
		if (isChecked) {
			activity.workLayout
					.setVisibility(View.VISIBLE);
		} else {
			activity.workLayout
					.setVisibility(View.GONE);
		}
	}
}
