/*
 * Finishes a group-rename command after a missing group was fetched. On success it reads the group
 * from the in-memory map and posts its current name plus a rename notice, rather than the name
 * decoded from the command. Failure does nothing.
 */
package com.talnodex.cmd;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.GroupOperationHandler;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.messages.NewGroupNameMessage;

import de.greenrobot.event.EventBus;

class GroupNameChangeCallback implements GroupOperationHandler.Callback {
	final CmdMessageTask task;

	GroupNameChangeCallback(CmdMessageTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess() {
		IMGroup imGroup = SOSApplication.getInstance().getGroups()
				.get(task.msgId);
		EventBus.getDefault().post(
				new NewGroupNameMessage(task.msgId, imGroup
						.getGroupName(), 1));
		CommonUtils.addGroupChangeMsg(task.msgId, "群名称修改为："
				+ imGroup.getGroupName());
	}

	@Override
	public void onFail() {

	}

}
