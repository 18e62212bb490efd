package com.talnodex.customwidget.chartview;

/**
 * Indices are positions in the style's item list; the label area is everything below the x axis.
 */
public interface OnGrayClickListener {
	void onBarClick(int index); //click on a bar
	void onLabelClick(int index); // click on a label
}
