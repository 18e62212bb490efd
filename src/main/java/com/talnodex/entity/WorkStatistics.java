/*
 * Serializable per-employee work statistics: name, employee code, icon, a list of WorkItemCount,
 * working-day figures, execution rate and a sum. It also has a name-to-count map filled by
 * addCount. Several fields have only getters.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WorkStatistics implements Serializable {

	private static final long serialVersionUID = 3040662150417672998L;
	
	private String name;
	private String employeeCode;
	private String icon;
	private List<WorkItemCount> data;
	private HashMap<String, Integer> map;
	private String workExecuteRate;
	private int actualWorkDays;
	private int shouldWorkDays;
	private int sum;
	public int getActualWorkDays() {
		return actualWorkDays;
	}

	public int getShouldWorkDays() {
		return shouldWorkDays;
	}

	public String getWorkExecuteRate() {
		return workExecuteRate;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	/**
	 * @return the employeeCode
	 */
	public String getEmployeeCode() {
		return employeeCode;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<WorkItemCount> getData() {
		return data;
	}

	public HashMap<String, Integer> getMap() {
		return map;
	}

	/**
	 * Lazily creates the map, then adds count to the name's entry, starting it at count if absent.
	 * Example: ("A",2) then ("A",3) gives A=5. Unlike DepartmentWorkStatistics it keeps no total
	 * entry, leaves sum unchanged and uses an unordered HashMap.
	 */
	public void addCount(String name, int count){
		if(map == null){
			map = new HashMap<String, Integer>();
		}
		if(map.containsKey(name)){
			map.put(name, map.get(name) + count);
		}
		else{
			map.put(name, count);
		}
	}
}
