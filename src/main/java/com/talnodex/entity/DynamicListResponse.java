/*
 * Serializable response wrapper holding a result string, a description and a list of DynamicRecord
 * entries, with getters only and no setters.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.List;

public class DynamicListResponse implements Serializable {

	private static final long serialVersionUID = -4183497770093016769L;
	
    private String result;
    private String desc;
    private List<DynamicRecord> data;

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	
	public String getDesc() {
		return desc;
	}

	
	public List<DynamicRecord> getData() {
		return data;
	}
}
