package com.talnodex.activity;

import android.view.View;

/**
 * Asks for the invite code again while it has not been loaded.
 */
class InviteFriendRetryListener implements View.OnClickListener {
	final InviteFriend activity;

	InviteFriendRetryListener(InviteFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.loaded) {
			activity.requestInviteCode();
		}
	}
}
