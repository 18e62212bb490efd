package com.talnodex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * Shares the invite code as text through the system chooser.
 */
class InviteFriendShareListener implements View.OnClickListener {
	final InviteFriend activity;

	InviteFriendShareListener(InviteFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("ljyq");
		if (TextUtils.isEmpty(activity.inviteCode)) {
			Toast.makeText(activity, "邀请码还未获取到", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我在用红圈管理，注册时填写我的邀请码：" + activity.inviteCode);
		activity.startActivity(Intent.createChooser(intent, "邀请好友"));
	}
}
