package com.talnodex.messages;

/**
 * A group event with its status: 1 done, 2 failed. Subscribers take the subclass, never this
 * type.
 */
public abstract class GroupStatusMessage {

	private String groupId;
	private String groupName;
	private int status;

	GroupStatusMessage(String groupId, String groupName, int status) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public int getStatus() {
		return status;
	}
}
