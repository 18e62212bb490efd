package com.talnodex.dao;

import java.util.List;

/**
 * A visit route: its customers (codes joined by ","), the planned events and whether it is chosen.
 */
public class Route {

	private String customeCode;
	private List<CalendarEvent> eventList;
	private String code;
	private String name;
	private boolean state;

	public String getCustomeCode() {
		return customeCode;
	}

	public void setCustomeCode(String customeCode) {
		this.customeCode = customeCode;
	}

	public List<CalendarEvent> getEventList() {
		return eventList;
	}

	public void setEventList(List<CalendarEvent> eventList) {
		this.eventList = eventList;
	}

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

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

}
