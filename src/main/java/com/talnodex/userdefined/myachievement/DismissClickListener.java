/*
 * Closes the detail dialog without logging; it is set on the root view, so taps outside the center
 * panel dismiss it.
 */
package com.talnodex.userdefined.myachievement;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final AchievementDialogActivity activity;
	
	DismissClickListener(AchievementDialogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeDialog();
	}
}
