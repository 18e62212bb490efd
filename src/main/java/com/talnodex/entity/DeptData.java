/*
 * Groups one department's code and name with its list of per-day gray percentages, which are read
 * through getters only.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.List;

public class DeptData implements Serializable {
	private static final long serialVersionUID = -2953133565861320902L;
	private String deptCode;
	private String deptName;
	private List<DayGrayPercent> data;
	public String getDeptCode() {
		return deptCode;
	}
	public List<DayGrayPercent> getData() {
		return data;
	}
	
	
}
