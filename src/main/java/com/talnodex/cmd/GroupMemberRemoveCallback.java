/*
 * Finishes a member-removed command after a missing group had to be fetched: on success it posts
 * an RMGroupMemberMessage and adds the removal notice, using the task's sender and group id and
 * the member ids decoded earlier. Failure does nothing.
 */
package com.talnodex.cmd;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.talnodex.im.dao.GroupOperationHandler;
import com.talnodex.messages.RMGroupMemberMessage;

import de.greenrobot.event.EventBus;

class GroupMemberRemoveCallback implements GroupOperationHandler.Callback {
	final CmdMessageTask task;
	final String memberIds;

	GroupMemberRemoveCallback(CmdMessageTask task, String memberIds) {
		this.task = task;
		this.memberIds = memberIds;
	}

	@Override
	public void onSuccess() {
		EventBus.getDefault().post(new RMGroupMemberMessage(task.msgId,
						1));
		CommonUtils.addGroupRemoveMemberMsg(task.message.getFrom(),
				memberIds, task.msgId);
	}

	@Override
	public void onFail() {
		
	}

}
