/*
 * Handles a tap on a popup entry. It logs the tap, opens ApplyDetailActivity carrying an
 * ApplyObject built from 1, and then dismisses the popup.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.messages.ApplyObject;

class ApplyPopupClickListener implements View.OnClickListener {
	final ApplyAndApproveActivity activity;

	final PopupWindow popupWindow;

	ApplyPopupClickListener(ApplyAndApproveActivity activity,
			PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("wc");
		// The ApplyObject goes into a Bundle under "value", and that Bundle goes into the intent
		// under "obj", so the receiving screen must unwrap both keys.
		Intent intent = new Intent(activity.context, ApplyDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("value", new ApplyObject(1));
		intent.putExtra("obj", bundle);
		activity.startActivity(intent);
		popupWindow.dismiss();
	}
}
