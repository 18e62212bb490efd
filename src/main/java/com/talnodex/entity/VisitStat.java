/*
 * Keeps a name, a date, a customer count, average visits and a raw visit list, all without
 * accessors.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 客户拜访排行统计实体
 *
 */
public class VisitStat implements Serializable {
	private static final long serialVersionUID = 3418459214879706539L;
	
	private String name;
	private String newDate;
	private String custNum;
	private String averageVisit;
	private List<Object> visitdata;
	
	
}
