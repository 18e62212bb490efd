/*
 * Caches the four child views of one pie legend row for PieSerieAdapter to reuse.
 */
package com.talnodex.report.module.visit;

import android.widget.TextView;

import com.talnodex.report.view.PieListPoint;

class PieListViewHolder {
	PieListPoint point;
	TextView levelName;
	TextView levelSum;
	TextView levelPercent;
}
