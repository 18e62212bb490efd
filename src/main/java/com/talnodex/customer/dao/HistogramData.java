package com.talnodex.customer.dao;

import java.util.List;

/**
 * A histogram: axis titles and bars.
 */
public class HistogramData {

	private String horizontalAxisTitle;
	private String verticalAxisTitle;
	private List<HistogramItem> histogramList;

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

	public List<HistogramItem> getHistogramList() {
		return histogramList;
	}

	public void setHistogramList(List<HistogramItem> histogramList) {
		this.histogramList = histogramList;
	}
}
