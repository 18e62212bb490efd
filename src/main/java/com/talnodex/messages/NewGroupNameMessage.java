package com.talnodex.messages;

/**
 * Posted when a group is renamed: status 1 done, 2 failed.
 */
public class NewGroupNameMessage {

	private String groupId;
	private String groupName;
	private int status;

	public NewGroupNameMessage(String groupId, String groupName, int status) {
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
