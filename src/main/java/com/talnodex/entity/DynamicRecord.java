/*
 * Serializable record of one dynamic entry: content, render and create times, employee and device
 * codes, leader reply, icon, name, an enterprise code, a temp flag and a status. Only some fields
 * have accessors; id, lastUpdateTime, deviceId, leaderReply, entCode and status are held but not
 * exposed here.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class DynamicRecord implements Serializable {

	private static final long serialVersionUID = 1692479693282395100L;
	
	private int id;
	private String content;
	private long renderTime;

	private long createTime;
	private long lastUpdateTime;
	private String employeeCode;
	private String deviceId;
	private String leaderReply;
	private String icon;
	private String name;
	private String entCode;
	private boolean isTemp;
	private int status;

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	
	public void setContent(String content) {
		this.content = content;
	}


	public long getRenderTime() {
		return renderTime;
	}


	public void setRenderTime(long renderTime) {
		this.renderTime = renderTime;
	}


	public long getCreateTime() {
		return createTime;
	}

	

	/**
	 * @return the employeeCode
	 */
	public String getEmployeeCode() {
		return employeeCode;
	}

	
	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Named getIsTemp and setIsTemp, so the property reads as "isTemp" rather than "temp".
	 */
	public boolean getIsTemp() {
		return isTemp;
	}

	public void setIsTemp(boolean isTemp) {
		this.isTemp = isTemp;
	}
	
	
}
