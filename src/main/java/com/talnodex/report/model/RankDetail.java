/*
 * Serializable row of a ranking report, holding order, name, type, employee count and added number
 * as strings; code, rankNum and entCode are stored but have no getters.
 */
package com.talnodex.report.model;

import java.io.Serializable;

public class RankDetail implements Serializable{
	
	private static final long serialVersionUID = -1201325251462105417L;
	private String order;
	private String code;
	private String type;
	private String name;
	private String rankNum;
	private String entCode;
	private String employeeCount;
	private String addNum;
	
	public String getEmployeeCount() {
		return employeeCount;
	}
	public String getAddNum() {
		return addNum;
	}
	public String getName() {
		return name;
	}
	public String getOrder() {
		return order;
	}
	public String getType() {
		return type;
	}
	
	

}
