package com.talnodex.dao;

/**
 * An employee's visit score of the visit report.
 */
public class VisitPoint extends EmployeePoint {

	private String visitPoint;

	public String getVisitPoint() {
		return visitPoint;
	}

	public void setVisitPoint(String visitPoint) {
		this.visitPoint = visitPoint;
	}

}
