/*
 * Holds the do-not-disturb setting as two strings, the notDisturb value and a time, with plain
 * getters and setters.
 */
package com.talnodex.entity;

import java.io.Serializable;

/**
 * 免打扰设置
 *
 */
public class NotDisturbSetting implements Serializable {

	private static final long serialVersionUID = 65654423066289881L;
	private String notDisturb;
	private String time;
	public String getNotDisturb() {
		return notDisturb;
	}
	public void setNotDisturb(String notDisturb) {
		this.notDisturb = notDisturb;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
