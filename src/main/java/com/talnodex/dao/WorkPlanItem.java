package com.talnodex.dao;

/**
 * A kind of work that can be planned.
 */
public class WorkPlanItem {

	private String code;
	private String name;
	private String new_content;
	private String work_content;
	private long id;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNew_content() {
		return new_content;
	}

	public void setNew_content(String new_content) {
		this.new_content = new_content;
	}

	public String getWork_content() {
		return work_content;
	}

	public void setWork_content(String work_content) {
		this.work_content = work_content;
	}

	public void setId(long id) {
		this.id = id;
	}

}
