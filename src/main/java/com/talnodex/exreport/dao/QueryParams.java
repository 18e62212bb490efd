/*
 * Collects the parameters of one paged query as plain get/set pairs with no validation: type, page
 * index, keyword, time range, department and user codes, sort field and order, source and extra.
 */
package com.talnodex.exreport.dao;

public class QueryParams {
	private String type;
	private int pageIndex;
	private String keyword;
	private String startTime;
	private String endTime;
	private String deptCode;
	private String userCode;
	private String sortField;
	private String sortOrder;
	private String source;
	private String extra;
	
	/**
	 * Every string starts non-null, with type set to "1" and the rest empty, and pageIndex starts
	 * at 0, so a fresh object can be concatenated without null checks. The setters store whatever
	 * they get, null included.
	 */
	public QueryParams(){
		type = "1";
		pageIndex = 0;
		keyword = "";
		startTime = "";
		endTime = "";
		deptCode = "";
		userCode = "";
		sortField = "";
		sortOrder = "";
		source = "";
		extra = "";
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getDeptCode() {
		return deptCode;
	}
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getSortField() {
		return sortField;
	}
	public void setSortField(String sortField) {
		this.sortField = sortField;
	}
	public String getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
