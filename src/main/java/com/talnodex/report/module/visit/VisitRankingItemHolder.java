/*
 * Holds the department, name and point TextViews and the background layout of one ranking row.
 */
package com.talnodex.report.module.visit;

import android.widget.LinearLayout;
import android.widget.TextView;

class VisitRankingItemHolder {
	TextView departmentView;
	LinearLayout pointsLayout;
	TextView nameView;
	TextView pointView;
	
	
	public VisitRankingItemHolder() {
		super();
	}

}
