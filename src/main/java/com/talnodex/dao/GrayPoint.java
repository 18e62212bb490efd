package com.talnodex.dao;

/**
 * An employee's location score of the location report.
 */
public class GrayPoint extends EmployeePoint {

	private String grayPoint;

	public String getGrayPoint() {
		return grayPoint;
	}

	public void setGrayPoint(String grayPoint) {
		this.grayPoint = grayPoint;
	}

}
