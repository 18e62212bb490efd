package com.talnodex.customer.dao;

/**
 * Visit figures of one employee or department for the month, parsed from the report JSON.
 */
public class VisitMonthInfo {

	private String code;
	private String allVisit;
	private String allWorkDay;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAllVisit() {
		return allVisit;
	}

	public void setAllVisit(String allVisit) {
		this.allVisit = allVisit;
	}

	public String getAllWorkDay() {
		return allWorkDay;
	}

	public void setAllWorkDay(String allWorkDay) {
		this.allWorkDay = allWorkDay;
	}
}
