package com.talnodex.messages;

/**
 * Posted when a group chat is created: status 1 with the new group, 2 when creation failed.
 */
public class CreateGroupMessage {

	private String groupId;
	private String groupName;
	private int status;

	public CreateGroupMessage(String groupId, String groupName, int status) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.status = status;
	}

	public CreateGroupMessage(int status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public int getStatus() {
		return status;
	}
}
