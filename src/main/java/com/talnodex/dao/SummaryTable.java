package com.talnodex.dao;

/**
 * A row of the location summary: the red, blue and gray point counts of an employee or department.
 */
public class SummaryTable extends SummaryRow {

	private int denominatorCount;
	private String redPoint;
	private String bluePoint;
	private String grayPoint;

	public int getDenominatorCount() {
		return denominatorCount;
	}

	public void setDenominatorCount(int denominatorCount) {
		this.denominatorCount = denominatorCount;
	}

	public String getRedPoint() {
		return redPoint;
	}

	public void setRedPoint(String redPoint) {
		this.redPoint = redPoint;
	}

	public String getBluePoint() {
		return bluePoint;
	}

	public void setBluePoint(String bluePoint) {
		this.bluePoint = bluePoint;
	}

	public String getGrayPoint() {
		return grayPoint;
	}

	public void setGrayPoint(String grayPoint) {
		this.grayPoint = grayPoint;
	}

}
