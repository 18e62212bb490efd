/*
 * Ignores the click, so that taps on the dialog's center panel are consumed instead of closing it.
 */
package com.talnodex.userdefined.myachievement;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final AchievementDialogActivity activity;
	
	EmptyClickListener(AchievementDialogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
