package com.talnodex.dao;

public class AccompanyOrg {

	private String code;
	private String name;
	private String orgCode;
	private String orgName;
	private String letter;
	private String namePy;

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setNamePy(String namePy) {
		this.namePy = namePy;
	}

}
