/*
 * Handles the confirm button of the permission-change dialog by opening LoadingActivity from the
 * service with sync types 4 and 8.
 */
package com.talnodex.service;

import android.content.Intent;

import com.talnodex.activity.LoadingActivity;
import com.talnodex.exreport.widget.DialogButtonListener;

class ReloadDialogClickListener implements DialogButtonListener {
	final PermissionChangeRunnable runnable;

	ReloadDialogClickListener(PermissionChangeRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onDialogBottonButtonClick() {
		Intent intent = new Intent(runnable.service, LoadingActivity.class);
		intent.putExtra("syncTypes", new int[] { 4, 8 });
		// The activity is started from a service context, not an activity, so Android requires the
		// new-task flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		runnable.service.startActivity(intent);
	}
}
