package com.talnodex.userdefined.test;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.VisitHistoryActivity;

/**
 * On click, opens VisitHistoryActivity from the test activity.
 */
class OpenVisitHistoryListener implements View.OnClickListener {
	final Test activity;

	OpenVisitHistoryListener(Test activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,VisitHistoryActivity.class);
		activity.startActivity(intent);
	}

}
