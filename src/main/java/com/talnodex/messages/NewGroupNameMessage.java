package com.talnodex.messages;

/**
 * Posted when a group is renamed (status: see GroupStatusMessage).
 */
public class NewGroupNameMessage extends GroupStatusMessage {

	public NewGroupNameMessage(String groupId, String groupName, int status) {
		super(groupId, groupName, status);
	}
}
