package com.talnodex.entity;

public class ThreeGSetting {

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
