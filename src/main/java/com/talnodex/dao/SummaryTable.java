package com.talnodex.dao;

/**
 * A row of the location summary: the red, blue and gray point counts of an employee or department.
 */
public class SummaryTable {

	private String code;
	private String name;
	private String type;
	private int employeeCount;
	private int denominatorCount;
	private String redPoint;
	private String bluePoint;
	private String grayPoint;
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

	public int getDenominatorCount() {
		return denominatorCount;
	}

	public void setDenominatorCount(int denominatorCount) {
		this.denominatorCount = denominatorCount;
	}

	public String getRedPoint() {
		return redPoint;
	}

	public void setRedPoint(String redPoint) {
		this.redPoint = redPoint;
	}

	public String getBluePoint() {
		return bluePoint;
	}

	public void setBluePoint(String bluePoint) {
		this.bluePoint = bluePoint;
	}

	public String getGrayPoint() {
		return grayPoint;
	}

	public void setGrayPoint(String grayPoint) {
		this.grayPoint = grayPoint;
	}

	public String getDepartment() {
		return department;
	}

}
