package com.talnodex.dao;

/**
 * A visit task of a visit plan.
 */
public class SubWorkTaskModle {

	private String code;
	private String planTime;
	private String startTime;
	private String endTime;
	private String createEmployeeCode;
	private String executeEmployeeCode;
	private String title;
	private String taskContent;
	private String customerCode;
	private String customerName;
	private String flowState;
	private String cancelState;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPlanTime() {
		return planTime;
	}

	public void setPlanTime(String planTime) {
		this.planTime = planTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreateEmployeeCode() {
		return createEmployeeCode;
	}

	public void setCreateEmployeeCode(String createEmployeeCode) {
		this.createEmployeeCode = createEmployeeCode;
	}

	public String getExecuteEmployeeCode() {
		return executeEmployeeCode;
	}

	public void setExecuteEmployeeCode(String executeEmployeeCode) {
		this.executeEmployeeCode = executeEmployeeCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getFlowState() {
		return flowState;
	}

	public void setFlowState(String flowState) {
		this.flowState = flowState;
	}

	public String getCancelState() {
		return cancelState;
	}

	public void setCancelState(String cancelState) {
		this.cancelState = cancelState;
	}

}
