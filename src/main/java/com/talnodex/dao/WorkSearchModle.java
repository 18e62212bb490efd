package com.talnodex.dao;

/**
 * A hit of the work search: a customer, product or other record.
 */
public class WorkSearchModle {

	private String code;
	private String name;
	private String typeName;
	private String type;

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * What the search screen returns for this row: the name, then the code.
	 */
	public String[] getResult() {
		return new String[] { name, code };
	}
}
