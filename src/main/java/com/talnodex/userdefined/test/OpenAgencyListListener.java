package com.talnodex.userdefined.test;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.AgencyListActivity;

/**
 * On click, opens AgencyListActivity from the test activity.
 */
class OpenAgencyListListener implements View.OnClickListener {
	final Test activity;
	OpenAgencyListListener(Test activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,AgencyListActivity.class);
		activity.startActivity(intent);
	}
}
