package com.talnodex.entity;

/**
 * The 3G download setting synced with the server; state "0" is off.
 */
public class ThreeGSetting {

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
