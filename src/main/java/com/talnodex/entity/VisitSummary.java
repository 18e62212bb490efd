/*
 * Holds one code's visit totals, planned and completed planned visits and work days as strings,
 * linked to a parent code.
 */
package com.talnodex.entity;

import java.io.Serializable;

/**
 * 外勤统计主数据
 */
public class VisitSummary implements Serializable {

	private static final long serialVersionUID = 5068756360465816227L;
	private String code;
	private String allVisit;// 拜访总数
	private String allPlanVisit; // 总计划拜访
	private String planFinishVisit; // 计划完成拜访
	private String allWorkDay; // 总工作天数
	private String averageVisit; // 平均拜访天数(总拜访/总工作天数)
	private String parentCode;
    public String getCode() {
		return code;
	}
	public String getAllVisit() {
		return allVisit;
	}
	/**
	 * After parsing, divide getAllVisit by this value to get the average per work day, for example
	 * 30 visits over 10 days gives 3; averageVisit itself has no getter.
	 */
	public String getAllWorkDay() {
		return allWorkDay;
	}
	public String getAllPlanVisit() {
		return allPlanVisit;
	}
	public String getPlanFinishVisit() {
		return planFinishVisit;
	}
	

   
}
