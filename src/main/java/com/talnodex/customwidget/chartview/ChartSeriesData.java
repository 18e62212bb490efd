package com.talnodex.customwidget.chartview;

import java.util.List;

public class ChartSeriesData {
	/** int left */
	public int left;

	/** int top */
	public int top;

	/** int right */
	public int right;

	/** int bottom */
	public int bottom;

	/** float lastValue */
	public float lastValue;

	private List<Float> values;

	private int count;

	private int selectedIndex;

	private boolean enabled;

	private int gap;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Bounds are stored as given. Nothing makes left not exceed right, or top not exceed bottom.
	 */
	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	/**
	 * 获得values
	 * 
	 * @return the values
	 */
	public List<Float> getValues() {
		return values;
	}

	/**
	 * 设置values
	 * 
	 * @param values
	 *            the values to set
	 */
	public void setValues(List<Float> values) {
		this.values = values;
		// Caches the final element. An empty list throws IndexOutOfBoundsException and a null list
		// throws NullPointerException. In both cases values has already been replaced and
		// lastValue keeps its old value.
		this.lastValue = this.values.get(this.values.size() - 1);
	}

	/**
	 * 获得enabled
	 * 
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 设置enabled
	 * 
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
