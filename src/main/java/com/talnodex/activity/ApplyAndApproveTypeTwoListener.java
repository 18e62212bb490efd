package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.messages.ApplyObject;

/**
 * Opens the apply detail screen for an ApplyObject built with 2 (business travel), then closes the
 * popup that hosts this item.
 */
class ApplyAndApproveTypeTwoListener implements View.OnClickListener {
	final PopupWindow window;
	final ApplyAndApproveActivity activity;

	ApplyAndApproveTypeTwoListener(ApplyAndApproveActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {

		UserTrackLogger.logButtonClick("cc");
		Intent intent = new Intent(activity.context, ApplyDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putParcelable("value", new ApplyObject(2));
		intent.putExtra("obj", bundle);
		activity.startActivity(intent);

		this.window.dismiss();
	}
}
