package com.talnodex.dao;

import java.util.Date;
import java.util.List;

/**
 * One day of the plan calendar: its date and state, whether it is today or selected, and the customers planned on it.
 */
public class CalendarItem {

	private Date date;
	private String code;
	private List<String> cusList;
	private int state;
	private boolean today;
	private boolean addEvent;
	private boolean select;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<String> getCusList() {
		return cusList;
	}

	public void setCusList(List<String> cusList) {
		this.cusList = cusList;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}

	public boolean isAddEvent() {
		return addEvent;
	}

	public void setAddEvent(boolean addEvent) {
		this.addEvent = addEvent;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
