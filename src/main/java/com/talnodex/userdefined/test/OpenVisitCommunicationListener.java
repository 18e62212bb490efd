package com.talnodex.userdefined.test;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.VisitAndCommunicationActivity;

/**
 * On click, opens VisitAndCommunicationActivity from the test activity.
 */
class OpenVisitCommunicationListener implements View.OnClickListener {
	final Test activity;

	OpenVisitCommunicationListener(Test activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,VisitAndCommunicationActivity.class);
		activity.startActivity(intent);
	}

}
