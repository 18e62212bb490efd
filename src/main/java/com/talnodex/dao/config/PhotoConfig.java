package com.talnodex.dao.config;

import java.util.ArrayList;

/**
 * One photo type of the photo message screen (from the server's photoConfig) with the photos taken
 * for it.
 */
public class PhotoConfig {

	private String typeName;
	private String category;
	private ArrayList<String> pathList = new ArrayList<String>();

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public ArrayList<String> getPathList() {
		return pathList;
	}

	public void addPath(String path) {
		pathList.add(path);
	}

	public void removePath(int index) {
		pathList.remove(index);
	}

	public void clearPath() {
		pathList.clear();
	}
}
