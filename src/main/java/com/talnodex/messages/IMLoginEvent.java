package com.talnodex.messages;

/**
 * Posted when the IM sign-in ends, telling whether it succeeded.
 */
public class IMLoginEvent {

	private boolean success;

	public IMLoginEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
