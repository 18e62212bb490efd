/*
 * Caches the point, name, percent and sum views of one pie list row, so MyLevelPieAdapter can
 * reuse them.
 */
package com.talnodex.activity;

import android.widget.TextView;

import com.talnodex.report.view.PieListPoint;

class PieItemViewHolder {
	PieListPoint pointView;
	TextView levelNameView;
	TextView percentView;
	TextView sumView;
}
