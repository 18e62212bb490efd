/*
 * Maps message statuses to the string codes that PushManager puts into status intents.
 */
package com.ixnofen.push.api;

public enum MessageStatus {
	
	RECEIVED("20"),
	READED("30");
	
	private String value;
	
	private MessageStatus(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
