package com.talnodex.customer.dao;

/**
 * One visit to a customer: the employee's code and name, the sign-in time (millis) and the visit
 * time text.
 */
public class VisitInfo {

	private String code;
	private String name;
	private String serviceTime;
	private String time;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
