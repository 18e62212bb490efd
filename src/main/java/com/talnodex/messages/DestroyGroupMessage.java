package com.talnodex.messages;

/**
 * Posted when a group is dismissed or left (status: see GroupStatusMessage).
 */
public class DestroyGroupMessage extends GroupStatusMessage {

	public DestroyGroupMessage(String groupId, String groupName, int status) {
		super(groupId, groupName, status);
	}
}
