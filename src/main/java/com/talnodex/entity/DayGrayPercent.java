/*
 * Holds one day's gray-point percentage as text, with a package-visible link to the DeptData it
 * belongs to.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class DayGrayPercent implements Serializable {
	private static final long serialVersionUID = -5596331621684783277L;
	private String day;
	private String grayPercent;//灰点百分比
	DeptData deptData;
	public String getDay() {
		return day;
	}
	public String getGrayPercent() {
		return grayPercent;
	}
	
}
