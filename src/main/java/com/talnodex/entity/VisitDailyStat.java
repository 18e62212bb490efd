/*
 * Holds one date's visit total and employee count as strings, and id and actionType have no
 * accessors.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class VisitDailyStat implements Serializable {
	private static final long serialVersionUID = -1273334639205914158L;
	private String id;
	private String date;
	private String allVisit;
	private String emplCount;
	public String getDate() {
		return date;
	}
	public String getAllVisit() {
		return allVisit;
	}
	public String getEmplCount() {
		return emplCount;
	}
    private String actionType;
}
