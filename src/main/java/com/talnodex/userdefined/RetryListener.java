/*
 * Dialog button listener that broadcasts a retry action through the activity's context and then
 * finishes the activity, sending the broadcast before finish() is called.
 */
package com.talnodex.userdefined;

import android.content.Intent;

import com.talnodex.exreport.widget.DialogButtonListener;

class RetryListener implements DialogButtonListener {
	final BaseActivity activity;

	RetryListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onDialogBottonButtonClick() {
		Intent intent = new Intent("com.ixnofen.sync.retry");
		activity.context.sendBroadcast(intent);
		activity.finish();
	}
}
