/*
 * Plain holder for a visit plan: a code, a plan data string and a checked flag, with getters and
 * setters only.
 */
package com.talnodex.dao;

public class VisitPlan{
	
	private String code;
	
	private String planData;
	
	private boolean checkState;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPlanData() {
		return planData;
	}

	public void setPlanData(String planData) {
		this.planData = planData;
	}

	public boolean isCheckState() {
		return checkState;
	}

	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}

}
