/*
 * Holds the display settings for one chart series: label, scale, bar width, bar height and color.
 * They are plain fields behind getters and setters, with no checks on the values. Scale can only
 * be read here, so it keeps its default of 0.
 */
package com.talnodex.customwidget.chartview;

public class ChartSeriesStyle {
	private String label;

	private float scale;

	private int barWidth;

	private int barHeight;

	private int color;

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int width) {
		this.barWidth = width;
	}

	public int getBarHeight() {
		return barHeight;
	}

	public void setBarHeight(int barHeight) {
		this.barHeight = barHeight;
	}

	public float getScale() {
		return scale;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
