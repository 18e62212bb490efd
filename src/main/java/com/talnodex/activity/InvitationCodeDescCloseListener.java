package com.talnodex.activity;

import android.view.View;

class InvitationCodeDescCloseListener implements View.OnClickListener {
	final InvitationCodeDescActivity activity;

	InvitationCodeDescCloseListener(InvitationCodeDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
