/*
 * Holds the gray, blue and red point values for one code as strings; the type field has no
 * accessors.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class PointStatus implements Serializable {
	

	private static final long serialVersionUID = -7883816182361643947L;
	private String code;
	private String type;
	/**
	 * The three point fields are independent strings, and nothing here checks that they are
	 * numeric or that they add up.
	 */
	private String grayPoint;//灰点
	private String bluePoint;//蓝点
	private String redPoint;//红点
	public String getGrayPoint() {
		return grayPoint;
	}
	public String getBluePoint() {
		return bluePoint;
	}
	public String getRedPoint() {
		return redPoint;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setGrayPoint(String grayPoint) {
		this.grayPoint = grayPoint;
	}
	public void setBluePoint(String bluePoint) {
		this.bluePoint = bluePoint;
	}
	public void setRedPoint(String redPoint) {
		this.redPoint = redPoint;
	}
	
}
