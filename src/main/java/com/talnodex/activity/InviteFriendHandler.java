package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * 1: invite code loaded (obj the code); 2: the code request failed; 3: the invited colleagues
 * (obj a List of names or phone numbers).
 */
class InviteFriendHandler extends Handler {
	final InviteFriend activity;

	InviteFriendHandler(InviteFriend activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.inviteCode = (String) msg.obj;
			activity.loaded = true;
			activity.inviteDesc.setText("我的邀请码：" + activity.inviteCode);
			break;
		case 2:
			activity.loaded = false;
			activity.inviteDesc.setText("获取邀请码失败，点击重试");
			break;
		case 3:
			activity.friends.clear();
			activity.friends.addAll((List<String>) msg.obj);
			activity.adapter.notifyDataSetChanged();
			activity.noInviteFriendText.setVisibility(activity.friends.isEmpty() ? View.VISIBLE : View.GONE);
			break;
		}
	}
}
