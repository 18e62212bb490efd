package com.talnodex.customwidget.chartview;

/**
 * One stacked bar of MyThreeView: a label and its red, blue and gray parts, in percent of the
 * plot height.
 */
public class ChartEntry {
	private String label;
	private float redValue;
	private float blueValue;
	private float grayValue;

	public ChartEntry(String label, float redValue, float blueValue, float grayValue) {
		this.label = label;
		this.redValue = redValue;
		this.blueValue = blueValue;
		this.grayValue = grayValue;
	}

	public String getLabel() {
		return label;
	}

	public float getRedValue() {
		return redValue;
	}

	public float getBlueValue() {
		return blueValue;
	}

	public float getGrayValue() {
		return grayValue;
	}
}
