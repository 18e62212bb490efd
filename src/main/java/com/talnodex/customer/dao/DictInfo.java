package com.talnodex.customer.dao;

/**
 * One entry of v30_md_ent_dictionary (customer level or type): code, display text and parent code.
 */
public class DictInfo {

	private String code;
	private String text;
	private String parentCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setparentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	@Override
	public String toString() {
		return "DictInfo [code=" + code + ", text=" + text + ", parentCode=" + parentCode + "]";
	}
}
