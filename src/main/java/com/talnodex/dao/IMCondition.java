package com.talnodex.dao;

/**
 * A selectable condition of the IM condition screen; flag bit 1 marks it chosen.
 */
public class IMCondition {

	private String name;
	private int flag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
