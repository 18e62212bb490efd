/*
 * Serializable pair of a work item name and its count, both set only by the constructor and never
 * changed afterwards.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class WorkItemCount implements Serializable {

	private static final long serialVersionUID = 4536166491933412125L;

	private String workName;
	private int count;
	
	public WorkItemCount(String name, int num){
		this.workName = name;
		this.count = num;
	}
	/**
	 * @return the workName
	 */
	public String getWorkName() {
		return workName;
	}

	public int getCount() {
		return count;
	}
}
