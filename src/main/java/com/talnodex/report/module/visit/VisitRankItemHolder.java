/*
 * Caches the title and content TextViews of one rank-table row.
 */
package com.talnodex.report.module.visit;

import android.widget.TextView;

class VisitRankItemHolder {
	TextView titleView;
	TextView contentView;
	
	
	public VisitRankItemHolder() {
		super();
	}
	

}
