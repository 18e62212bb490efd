package com.talnodex.dao;

/**
 * An organization that can be chosen for an accompanied visit (v40_accompany_org), with its pinyin and index letter.
 */
public class AccompanyOrg {

	private String code;
	private String name;
	private String orgCode;
	private String orgName;
	private String letter;
	private String namePy;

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
