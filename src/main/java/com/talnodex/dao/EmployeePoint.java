package com.talnodex.dao;

/**
 * An employee of a report's score list: code, name, parent code and department; the subclass
 * holds the score.
 */
public abstract class EmployeePoint {

	private String code;
	private String name;
	private String parentCode;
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

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

}
