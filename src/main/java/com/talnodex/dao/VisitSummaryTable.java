package com.talnodex.dao;

/**
 * A row of the visit summary of an employee or department.
 */
public class VisitSummaryTable {

	private String code;
	private String name;
	private String type;
	private int employeeCount;
	private String visitPoint;
	private String allDay;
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

	public String getVisitPoint() {
		return visitPoint;
	}

	public void setVisitPoint(String visitPoint) {
		this.visitPoint = visitPoint;
	}

	public String getAllDay() {
		return allDay;
	}

	public void setAllDay(String allDay) {
		this.allDay = allDay;
	}

	public String getDepartment() {
		return department;
	}

}
