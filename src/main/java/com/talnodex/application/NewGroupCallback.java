/*
 * Callback that EasemobGroupListener.onInvitationReceived passes to the group-info fetch: success
 * posts a NewGroupMessage with the id and name captured at invitation time, and failure does
 * nothing.
 */
package com.talnodex.application;

import com.talnodex.messages.NewGroupMessage;

import de.greenrobot.event.EventBus;

class NewGroupCallback implements com.talnodex.im.dao.GroupOperationHandler.Callback {
	final EasemobGroupListener outer;
	final String groupId;
	final String groupName;

	NewGroupCallback(EasemobGroupListener outer, String groupId, String groupName) {
		this.outer = outer;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	@Override
	public void onSuccess() {
		EventBus.getDefault().post(new NewGroupMessage(groupId, groupName));
	}

	@Override
	public void onFail() {
	}
}
