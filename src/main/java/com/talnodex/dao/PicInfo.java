package com.talnodex.dao;

/**
 * A picture slot of a form: the file path and its upload state.
 */
public class PicInfo {

	private String path;
	private int state;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
