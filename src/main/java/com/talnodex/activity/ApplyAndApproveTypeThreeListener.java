/*
 * Opens the apply-detail screen for request kind 3 when its popup entry is tapped, then closes
 * that popup. The Intent carries a Bundle under "obj", and that Bundle's "value" holds the
 * ApplyObject.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.messages.ApplyObject;

class ApplyAndApproveTypeThreeListener implements View.OnClickListener {
	final PopupWindow window;
	final ApplyAndApproveActivity activity;

	ApplyAndApproveTypeThreeListener(ApplyAndApproveActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	/**
	 * The tap is logged before navigating, and the popup is dismissed only after startActivity has
	 * been issued.
	 */
	@Override
	public void onClick(View v) {

		UserTrackLogger.logButtonClick("ty");
		Intent intent = new Intent(activity.context, ApplyDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putParcelable("value", new ApplyObject(3));
		intent.putExtra("obj", bundle);
		activity.startActivity(intent);

		this.window.dismiss();
	}
}
