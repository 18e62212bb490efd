/*
 * Opens AboutActivity's password dialog after 15 launcher-icon taps within a 5-second window.
 */
package com.talnodex.userdefined.about;

import android.view.View;

class SecretClickListener implements View.OnClickListener {
	final AboutActivity activity;
	SecretClickListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}
	@Override
	public void onClick(View v) {
		// 5 秒内连续点击 15 次弹出密码输入框
		long currentClickTime = System.currentTimeMillis();
		// The window is timed from its first tap, not the latest; a tap more than 5000 ms after
		// that start restarts the count at 1.
		if ((currentClickTime - AboutActivity.lastClickTime) > 5000) {
			AboutActivity.lastClickTime = currentClickTime;
			AboutActivity.clickCount = 1;
		} else {
			AboutActivity.clickCount += 1;
		}

		if (AboutActivity.clickCount >= 15) {
			AboutActivity.clickCount = 0;
			activity.showPasswordDialog();
		}
	}
}
