package com.talnodex.customer.dao;

import java.util.List;

/**
 * A three-colour stacked chart: title, y-axis title and columns.
 */
public class ThreeColorChartData {

	private String title;
	private String yTitle;
	private List<ThreeColorItem> allItem;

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

	public List<ThreeColorItem> getAllItem() {
		return allItem;
	}

	public void setAllItem(List<ThreeColorItem> allItem) {
		this.allItem = allItem;
	}
}
