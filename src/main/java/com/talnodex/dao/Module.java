package com.talnodex.dao;

import java.util.ArrayList;

/**
 * A module of the module tree, with its sub-modules.
 */
public class Module {

	private String type;
	private ArrayList<Submodule> subModuleList;
	private String id;
	private String text;
	private String title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<Submodule> getSubModuleList() {
		return subModuleList;
	}

	public void setSubModuleList(ArrayList<Submodule> subModuleList) {
		this.subModuleList = subModuleList;
	}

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

	public void setTitle(String title) {
		this.title = title;
	}

}
