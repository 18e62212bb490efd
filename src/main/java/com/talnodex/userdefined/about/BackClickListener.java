/*
 * Click listener that hands a tap on the top-left button to AboutActivity.doBack().
 */
package com.talnodex.userdefined.about;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AboutActivity activity;
	BackClickListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}
	@Override
	public void onClick(View v) {
		activity.doBack();
	}
}
