/*
 * Holds the four TextViews found in one inflated row, kept as the row's tag, plus a reference to
 * its adapter.
 */
package com.talnodex.userdefined.promotion.execute;

import android.widget.TextView;

class SalesListViewHolder {
	TextView idText;
	TextView nameText;
	TextView timeText;
	TextView stateText;

	final SalesExecutiveAdapter adapter;

	SalesListViewHolder(SalesExecutiveAdapter salesExecutiveAdapter) {
		adapter = salesExecutiveAdapter;
	}
}
