/*
 * Receives the index of the tapped bar or of its label.
 */
package com.talnodex.customwidget.chartview;

public interface OnItemClickListener {
	void onClick(int index);
}
