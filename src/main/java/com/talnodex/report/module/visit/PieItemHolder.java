package com.talnodex.report.module.visit;

import android.widget.TextView;

import com.talnodex.report.view.PieListPoint;

/**
 * Cached child views of one pie list row, stored in the row view's tag.
 */
class PieItemHolder {
	PieListPoint pointView;
	TextView nameView;
	TextView sumView;
	TextView percentView;
}
