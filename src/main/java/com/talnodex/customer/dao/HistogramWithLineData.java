package com.talnodex.customer.dao;

import java.util.List;

/**
 * A plan / actual chart: titles and bar pairs.
 */
public class HistogramWithLineData {

	private String title;
	private String subTitle;
	private String horizontalAxisTitle;
	private String verticalAxisTitle;
	private List<HistogramWithLineItem> histogramList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getHorizontalAxisTitle() {
		return horizontalAxisTitle;
	}

	public void setHorizontalAxisTitle(String horizontalAxisTitle) {
		this.horizontalAxisTitle = horizontalAxisTitle;
	}

	public String getVerticalAxisTitle() {
		return verticalAxisTitle;
	}

	public void setVerticalAxisTitle(String verticalAxisTitle) {
		this.verticalAxisTitle = verticalAxisTitle;
	}

	public List<HistogramWithLineItem> getHistogramList() {
		return histogramList;
	}

	public void setHistogramList(List<HistogramWithLineItem> histogramList) {
		this.histogramList = histogramList;
	}
}
