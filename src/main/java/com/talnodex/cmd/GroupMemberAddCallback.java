/*
 * Finishes a member-added command after a missing group had to be fetched: on success it posts a
 * NewGroupMemberMessage and adds the join notice, using the task's group id and sender with the
 * member ids decoded earlier. Failure is ignored.
 */
package com.talnodex.cmd;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.talnodex.im.dao.GroupOperationHandler;
import com.talnodex.messages.NewGroupMemberMessage;

import de.greenrobot.event.EventBus;

class GroupMemberAddCallback implements GroupOperationHandler.Callback {
	final CmdMessageTask task;
	final String memberIds;

	GroupMemberAddCallback(CmdMessageTask task, String memberIds) {
		this.task = task;
		this.memberIds = memberIds;
	}

	@Override
	public void onSuccess() {
		EventBus.getDefault().post(
				new NewGroupMemberMessage(task.msgId, memberIds, 1));
		CommonUtils.addGroupAddMemberMsg(task.message.getFrom(),
				memberIds, task.msgId);
	}

	@Override
	public void onFail() {
		
	}

}
