/*
 * Per-department work tally. addCount adds to a running total in count and to per-name counts in
 * an insertion-ordered map whose first key is the TOTALNAME entry. Since count has no setter, that
 * entry tracks count unless a caller passes TOTALNAME as the name. The remaining fields are plain
 * values set from outside, such as working days and execution rate.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DepartmentWorkStatistics implements Serializable {

	private static final long serialVersionUID = -6128779840890011854L;
	/**
	 * Key of the running total in map; it is inserted when the map is created, so it leads
	 * iteration order.
	 */
	public final static String TOTALNAME = "完成工作数";
	
	private String code;
	private String type = "1";
	private String name;
	private int count;
	private LinkedHashMap<String, Integer> map;
	private int actualWorkDays;//实际工作日
	private int shouldWorkDays;//应该工作日
	private String workExecuteRate;//工作执行率
	private int employeeCount;//员工数
	private int denominatorCount;//工作量计算的分母值
	
	
	
	public int getActualWorkDays() {
		return actualWorkDays;
	}
	public void setActualWorkDays(int actualWorkDays) {
		this.actualWorkDays = actualWorkDays;
	}
	public int getShouldWorkDays() {
		return shouldWorkDays;
	}
	public void setShouldWorkDays(int shouldWorkDays) {
		this.shouldWorkDays = shouldWorkDays;
	}
	public String getWorkExecuteRate() {
		return workExecuteRate;
	}
	public void setWorkExecuteRate(String workExecuteRate) {
		this.workExecuteRate = workExecuteRate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getEmployeeCount() {
		return employeeCount;
	}
	public void setEmployeeCount(int employeeCount) {
		this.employeeCount = employeeCount;
	}
	public int getDenominatorCount() {
		return denominatorCount;
	}
	public void setDenominatorCount(int denominatorCount) {
		this.denominatorCount = denominatorCount;
	}
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	public int getCount() {
		return count;
	}
	public LinkedHashMap<String, Integer> getMap() {
		return map;
	}

	/**
	 * Adds count to the name's entry, creating the entry if absent, and to the total. Example:
	 * addCount("A",2) then addCount("A",3) gives count 5 and map {TOTALNAME=5, A=5}. If name
	 * equals TOTALNAME, that entry is increased twice.
	 */
	public void addCount(String name, int count){
		this.count += count;
		// The map is created lazily, so getMap returns null until the first addCount.
		if(map == null){
			map = new LinkedHashMap<String, Integer>();
			map.put(TOTALNAME, 0);
		}
		if(map.containsKey(name)){
			map.put(name, map.get(name) + count);
		}
		else{
			map.put(name, count);
		}
		map.put(TOTALNAME, map.get(TOTALNAME) + count);
	}
}
