package com.talnodex.entity;

import java.io.Serializable;

/**
 * key-value实体
 *
 */
public class KeyValue implements Serializable{
	
	/**
	 * Plain string pair. Either field may be null. There is no equals or hashCode, so instances
	 * compare by identity.
	 */
	private static final long serialVersionUID = 766450568053662628L;

	/**
	 * key
	 */
	private String key;
	
	/**
	 * value
	 */
	private String value;

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	

}
