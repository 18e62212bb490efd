/*
 * Caches one row's three TextViews so recycled VisitPointAdapter rows skip findViewById.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class VisitPointViewHolder {
	TextView departmentText;
	TextView nameText;
	TextView visitPointText;
	final VisitPointAdapter adapter;
	
	VisitPointViewHolder(VisitPointAdapter adapter){
		this.adapter = adapter;
	}
}
