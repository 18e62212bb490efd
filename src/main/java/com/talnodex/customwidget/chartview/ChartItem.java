/*
 * One bar's label and value; the value is mutable so drawing code can clamp a negative value to
 * zero.
 */
package com.talnodex.customwidget.chartview;

/**
 * 项目明细
 */
public class ChartItem {
	// 标签
	private String label;
	// 值
	private float value;
	
	public ChartItem() {
		super();
	}
	
	public ChartItem(String label, float value) {
		super();
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
	
	
}
