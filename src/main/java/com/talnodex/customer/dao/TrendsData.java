package com.talnodex.customer.dao;

import java.util.List;

/**
 * A trends chart: title, y-axis title and points.
 */
public class TrendsData {

	private String title;
	private String yTitle;
	private List<TrendsItem> allItems;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getyTitle() {
		return yTitle;
	}

	public void setyTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public List<TrendsItem> getAllItems() {
		return allItems;
	}

	public void setAllItems(List<TrendsItem> allItems) {
		this.allItems = allItems;
	}
}
