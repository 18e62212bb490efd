package com.talnodex.dao;

/**
 * A row of a report summary of an employee or department: code, name, type and employee count;
 * the subclass adds the report's own values.
 */
public abstract class SummaryRow {

	private String code;
	private String name;
	private String type;
	private int employeeCount;
	private String department;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getEmployeeCount() {
		return employeeCount;
	}

	public void setEmployeeCount(int employeeCount) {
		this.employeeCount = employeeCount;
	}

	public String getDepartment() {
		return department;
	}

}
