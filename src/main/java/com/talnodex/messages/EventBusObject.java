package com.talnodex.messages;

/**
 * A general EventBus message: a type code with an object and a text.
 */
public class EventBusObject {

	private int type;
	private Object obj;
	private String strInfo;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public String getStrInfo() {
		return strInfo;
	}

	public void setStrInfo(String strInfo) {
		this.strInfo = strInfo;
	}

}
