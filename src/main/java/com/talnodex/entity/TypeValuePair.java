/*
 * Pairs a type string with a value string; it has the same shape as KeyValue, with type in place
 * of key.
 */
package com.talnodex.entity;

import java.io.Serializable;

/**
 * 键-值实体
 *
 */
public class TypeValuePair implements Serializable{
	
	private static final long serialVersionUID = 5829633031563100052L;

	/**
	 * 标识
	 */
	private String type;
	
	/**
	 * 值
	 */
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	

}
