/*
 * A plain holder for one row read by VisitRecordDao: id, code, type and the visit count cut down
 * to an int. id and type have setters but no getters.
 */
package com.talnodex.userdefined.warings;

public class VisitRecord {
	private int id;
 	private String code;   
 	private String type;  
 	private int visitCount;
 	 
	public VisitRecord() {
		
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
 
 
	public void setType(String type) {
		this.type = type;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

}
