package com.talnodex.userdefined.test;

import android.content.Intent;
import android.view.View;

import com.talnodex.user.login.LoginActivity;

/**
 * On click, opens LoginActivity from the test activity.
 */
class OpenLoginListener implements View.OnClickListener {
	final Test activity;
	OpenLoginListener(Test activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
