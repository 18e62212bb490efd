package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class InviteFriendCloseListener implements View.OnClickListener {
	final InviteFriend activity;

	InviteFriendCloseListener(InviteFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("fh");
		activity.finish();
	}
}
