package com.talnodex.messages;

/**
 * Posted when members are removed from a group: status 0 started, 1 done, 2 failed.
 */
public class RMGroupMemberMessage {

	private String groupId;
	private int status;

	public RMGroupMemberMessage(String groupId, int status) {
		this.groupId = groupId;
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public int getStatus() {
		return status;
	}
}
