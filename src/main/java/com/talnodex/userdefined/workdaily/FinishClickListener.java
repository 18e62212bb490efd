/*
 * Click handler that closes the work-daily activity by calling finish when its view is clicked.
 */
package com.talnodex.userdefined.workdaily;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final WorkDailyActivityOld activity;

	FinishClickListener(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
