/*
 * Settings for the stacked chart: the entry list, spacing, bar width, paddings, text size, one
 * paint per segment colour, and a centred text paint. Setters write through to the paints, so one
 * width applies to all three segment paints at once, and each colour lands on its matching paint.
 */
package com.talnodex.customwidget.chartview;

import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;

/**
 * 三色图配置参数
 */
public class ThreeViewStyle {

	// 图表项目
	private List<ChartEntry> items = new ArrayList<ChartEntry>();
	// 显示文字画笔
	private Paint textPaint;
	// 画柱状图的画笔
	private Paint redPaint;
	private Paint bluePaint;
	private Paint grayPaint;
	// 每个柱子间的间隔
	private int barSpacing;
	// 柱子宽度
	private int lineWidth;
	// 留白区域大小
	private int leftPadding;
	private int rightPadding;
	// 字符颜色
	private int labelColor;
	private int redColor;
	private int blueColor;
	private int grayColor;
	// 柱子上方文字大小
	private int textSize;

	/**
	 * The text is centred so that each label sits under its bar's centre x.
	 */
	public ThreeViewStyle() {
		redPaint = new Paint();
		bluePaint = new Paint();
		grayPaint = new Paint();
		textPaint = new Paint();
		textPaint.setTextAlign(Align.CENTER);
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

	/**
	 * The live list: callers add ChartEntry objects to it, and MyThreeView reads it on every draw
	 * and every touch.
	 */
	public List<ChartEntry> getItems() {
		return items;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	/**
	 * The three segments share one stroke width, which is the bar's drawn width, since bars are
	 * drawn as vertical lines.
	 */
	public void setLineWidth(int lineWidth) {
		redPaint.setStrokeWidth(lineWidth);
		bluePaint.setStrokeWidth(lineWidth);
		grayPaint.setStrokeWidth(lineWidth);
		this.lineWidth = lineWidth;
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

	/**
	 * MyThreeView sets a gradient shader on these paints for every bar, and a shader takes the
	 * place of the paint's colour while it is set.
	 */
	public Paint getRedPaint() {
		return redPaint;
	}

	public Paint getBluePaint() {
		return bluePaint;
	}

	public Paint getGrayPaint() {
		return grayPaint;
	}

	public void setTextColor(int textColor) {
		textPaint.setColor(textColor);
		this.labelColor = textColor;
	}

	public void setRedColor(int redColor) {
		redPaint.setColor(redColor);
		this.redColor = redColor;
	}

	public void setBlueColor(int blueColor) {
		bluePaint.setColor(blueColor);
		this.blueColor = blueColor;
	}

	public void setGrayColor(int grayColor) {
		grayPaint.setColor(grayColor);
		this.grayColor = grayColor;
	}

	public void setTextSize(int textSize) {
		textPaint.setTextSize(textSize);
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

}
