package com.talnodex.messages;

/**
 * Posted when the user is added to a new group.
 */
public class NewGroupMessage {

	private String groupId;
	private String groupName;

	public NewGroupMessage(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}
}
