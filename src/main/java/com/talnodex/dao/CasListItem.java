package com.talnodex.dao;

/**
 * One option of a cascading selection field: code, name and the code of its parent option.
 */
public class CasListItem {

	private String name;
	private String code;
	private String parentCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

}
