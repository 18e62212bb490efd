/*
 * Click handler that asks the work-daily activity to confirm a submit by calling submitAlert.
 */
package com.talnodex.userdefined.workdaily;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final WorkDailyActivityOld activity;

	SubmitClickListener(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitAlert();
	}
}
