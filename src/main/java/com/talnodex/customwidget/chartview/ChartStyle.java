/*
 * Settings for the single-series bar chart: bar spacing, bar width, paddings, text size, the
 * maximum and average reference values, and the list of items to plot. The setters for width,
 * colour and text size also push the value into the matching Paint, so the int fields and the
 * paints stay in step. MyGrayView draws its bar labels with the text paint it gets from here.
 */
package com.talnodex.customwidget.chartview;

import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图配置参数
 */
public class ChartStyle {
	
	// 图表项目
	private List<ChartItem> items = new ArrayList<ChartItem>();
	// 显示文字画笔
	private Paint textPaint;
	// 画柱状图的画笔
	private Paint barPaint;
	// 每个柱子间的间隔
	private int barSpacing;
	// 柱子宽度
	private int lineWidth;
	// 留白区域大小
	private int leftPadding;
	private int rightPadding;
	// 字符颜色
	private int textColor;
	// 柱状图的颜色
	private int barColor;
	// 柱子上方文字大小
	private int textSize;
	// 最大值和平均值
	private float maxValue;
	private float averageValue;

	/**
	 * The text paint is centred from the start, so labels and values drawn at a bar's centre x sit
	 * symmetrically over it.
	 */
	public ChartStyle() {
		barPaint = new Paint();
		textPaint = new Paint();
		textPaint.setTextAlign(Align.CENTER);
	}

	public float getAverageValue() {
		return averageValue;
	}

	public void setAverageValue(float averageValue) {
		this.averageValue = averageValue;
	}

	public float getMaxValue() {
		return maxValue;
	}

	/**
	 * Zero means MyGrayView draws no maximum line, and a zero average likewise draws no average
	 * line.
	 */
	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public int getBarSpacing() {
		return barSpacing;
	}

	public void setBarSpacing(int barSpacing) {
		this.barSpacing = barSpacing;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		// MyGrayView copies this width once at construction for its own bar paints, and reads it
		// again on every tap to set the hit tolerance.
		barPaint.setStrokeWidth(lineWidth);
		this.lineWidth = lineWidth;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
	}

	public int getRightPadding() {
		return rightPadding;
	}

	public void setRightPadding(int rightPadding) {
		this.rightPadding = rightPadding;
	}

	public void setTextColor(int textColor) {
		textPaint.setColor(textColor);
		this.textColor = textColor;
	}

	public void setBarColor(int barColor) {
		barPaint.setColor(barColor);
		this.barColor = barColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		textPaint.setTextSize(textSize);
		this.textSize = textSize;
	}

	/**
	 * Returns the live list rather than a copy, so callers fill the chart by adding to it.
	 * MyGrayView also writes into these items when it clamps negative values.
	 */
	public List<ChartItem> getItems() {
		return items;
	}
	
}
