package com.talnodex.customwidget.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Dials the row's number when it has one, then closes the panel's popup.
 */
class ContactRowClickListener implements View.OnClickListener {
	final ContactPanel panel;
	final String tel;

	ContactRowClickListener(ContactPanel panel, String tel) {
		this.panel = panel;
		this.tel = tel;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(tel)) {
			panel.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
		}
		if (panel.listener != null) {
			panel.listener.onDismiss();
		}
	}
}
