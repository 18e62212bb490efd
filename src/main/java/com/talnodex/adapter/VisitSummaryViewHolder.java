/*
 * Caches a summary row's four TextViews so recycled VisitSummaryAdapter rows skip findViewById
 * lookups.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class VisitSummaryViewHolder {
	TextView nameText;
	TextView grayText;
	TextView blueText;
	TextView allDayText;
	final VisitSummaryAdapter adapter;
	
	VisitSummaryViewHolder(VisitSummaryAdapter adapter){
		this.adapter = adapter;
	}
}
