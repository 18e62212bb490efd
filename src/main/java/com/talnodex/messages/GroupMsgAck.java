package com.talnodex.messages;

/**
 * Posted when a group message's read acknowledgement is sent.
 */
public class GroupMsgAck {

	private String groupId;
	private String msgId;

	public GroupMsgAck(String groupId, String msgId) {
		this.groupId = groupId;
		this.msgId = msgId;
	}
}
