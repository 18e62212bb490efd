package com.talnodex.dao;

import java.util.ArrayList;

/**
 * A top-level module group of the module configuration, with its modules.
 */
public class Modules {

	private String id;
	private String text;
	private String type;
	private ArrayList<Module> moduleList;
	private int icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<Module> getModuleList() {
		return moduleList;
	}

	public void setModuleList(ArrayList<Module> moduleList) {
		this.moduleList = moduleList;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

}
