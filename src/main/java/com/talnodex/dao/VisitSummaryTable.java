package com.talnodex.dao;

/**
 * A row of the visit summary of an employee or department.
 */
public class VisitSummaryTable extends SummaryRow {

	private String visitPoint;
	private String allDay;

	public String getVisitPoint() {
		return visitPoint;
	}

	public void setVisitPoint(String visitPoint) {
		this.visitPoint = visitPoint;
	}

	public String getAllDay() {
		return allDay;
	}

	public void setAllDay(String allDay) {
		this.allDay = allDay;
	}

}
