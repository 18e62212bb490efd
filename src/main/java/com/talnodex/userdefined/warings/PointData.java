/*
 * Holds one row of a point table: id, code, type and the gray, blue and red points, all kept as
 * strings. Only code and grayPoint can be read back; the other fields are set but have no getters
 * here.
 */
package com.talnodex.userdefined.warings;

/**
 * 警告信息相关行政类
 */
public class PointData {
	private int id;
	private String code;
	private String type;
	private String grayPoint;
	private String bluePoint;
	private String redPoint;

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

	public String getGrayPoint() {
		return grayPoint;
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
