package com.talnodex.dao;

/**
 * A visit plan or task of a customer, as shown on the customer's plan page.
 */
public class CustomerPlan {

	private String id;
	private long planDate;
	private String employeeName;
	private String employeeDept;
	private String employeeCode;
	private boolean own;
	private long updateon;
	private String type;
	private String createEmployeeCode;
	private String taskCode;
	private String taskTitle;
	private String taskStatus;
	private String cancelState;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getPlanDate() {
		return planDate;
	}

	public void setPlanDate(long planDate) {
		this.planDate = planDate;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeDept() {
		return employeeDept;
	}

	public void setEmployeeDept(String employeeDept) {
		this.employeeDept = employeeDept;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public boolean isOwn() {
		return own;
	}

	public void setOwn(boolean own) {
		this.own = own;
	}

	public void setUpdateon(long updateon) {
		this.updateon = updateon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateEmployeeCode() {
		return createEmployeeCode;
	}

	public void setCreateEmployeeCode(String createEmployeeCode) {
		this.createEmployeeCode = createEmployeeCode;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getCancelState() {
		return cancelState;
	}

	public void setCancelState(String cancelState) {
		this.cancelState = cancelState;
	}

}
