package com.talnodex.messages;

/**
 * Posted when a group is dismissed or left: status 1 done, 2 failed.
 */
public class DestroyGroupMessage {

	private String groupId;
	private String groupName;
	private int status;

	public DestroyGroupMessage(String groupId, String groupName, int status) {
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
