package com.talnodex.dao;

/**
 * A farmer of the farmer list, with stock, status and visit history.
 */
public class Farmers {

	private long id;
	private String code;
	private String name;
	private boolean benchMarking;
	private String fatteningPig;
	private String sow;
	private String visitHistory;
	private String customerStatus;

	public void setId(long id) {
		this.id = id;
	}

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

	public boolean isBenchMarking() {
		return benchMarking;
	}

	public void setBenchMarking(boolean benchMarking) {
		this.benchMarking = benchMarking;
	}

	public String getFatteningPig() {
		return fatteningPig;
	}

	public void setFatteningPig(String fatteningPig) {
		this.fatteningPig = fatteningPig;
	}

	public String getSow() {
		return sow;
	}

	public void setSow(String sow) {
		this.sow = sow;
	}

	public String getVisitHistory() {
		return visitHistory;
	}

	public void setVisitHistory(String visitHistory) {
		this.visitHistory = visitHistory;
	}

	public String getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}

}
