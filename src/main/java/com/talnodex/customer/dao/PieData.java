package com.talnodex.customer.dao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A pie chart: titles, slices, and for visit pies the total and average visits and the data date.
 */
public class PieData {

	private String title;
	private String subTitle;
	private List<PieSerie> series;
	private String allVisit;
	private String averageVisit;
	private String newDate;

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

	public List<PieSerie> getSeries() {
		return series;
	}

	public String getAllVisit() {
		return allVisit;
	}

	public void setAllVisit(String allVisit) {
		this.allVisit = allVisit;
	}

	public String getAverageVisit() {
		return averageVisit;
	}

	public void setAverageVisit(String averageVisit) {
		this.averageVisit = averageVisit;
	}

	public String getNewDate() {
		return newDate;
	}

	public void setNewDate(String newDate) {
		this.newDate = newDate;
	}

	/**
	 * Keeps the slices sorted from the largest count down.
	 */
	public void setSeries(List<PieSerie> series) {
		if (series != null) {
			Collections.sort(series, new Comparator<PieSerie>() {
				@Override
				public int compare(PieSerie a, PieSerie b) {
					return Float.compare(b.getNum(), a.getNum());
				}
			});
		}
		this.series = series;
	}

	/**
	 * Keeps the slices in the order given.
	 */
	public void setSeriesNoSort(List<PieSerie> series) {
		this.series = series;
	}

	@Override
	public String toString() {
		return "PieData [title=" + title + ", subTitle=" + subTitle + ", series=" + series
				+ ", allVisit=" + allVisit + ", averageVisit=" + averageVisit + ", newDate=" + newDate + "]";
	}
}
