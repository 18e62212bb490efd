package com.talnodex.dao;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Filter of the IM work page, kept as JSON in the session prefs. Names are shown, codes and ids
 * are sent.
 */
public class IMWorkSearchCondition {

	private String customerCode;
	private String workTypeId;
	private String departmentCode;
	private String employeeId;
	private String startTime;
	private String endTime;
	private String customerName;
	private String department;
	private String employee;
	private String workType;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getWorkTypeId() {
		return workTypeId;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getEmployee() {
		return employee;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
	}

	public String getWorkType() {
		return workType;
	}

	/**
	 * The condition saved by toJson, or null when nothing was saved.
	 */
	public static IMWorkSearchCondition fromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return new Gson().fromJson(json, IMWorkSearchCondition.class);
	}

	public String toJson() {
		return new Gson().toJson(this);
	}

	/**
	 * The chosen values in one line, e.g. "客户A 拜访 销售部 2024-01-01~2024-01-31".
	 */
	public String getShowString() {
		StringBuilder builder = new StringBuilder();
		for (String value : new String[] { customerName, workType, department, employee }) {
			if (!TextUtils.isEmpty(value)) {
				builder.append(value).append(' ');
			}
		}
		if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
			builder.append(startTime == null ? "" : startTime).append('~').append(endTime == null ? "" : endTime);
		}
		return builder.toString().trim();
	}

	public void setWorkTypeId(String workTypeId) {
		this.workTypeId = workTypeId;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
