/*
 * Caches a failed-list row's child views so recycled rows skip view lookups, and holds the owning
 * adapter.
 */
package com.talnodex.worksummary.view;

import android.widget.LinearLayout;
import android.widget.TextView;

class FailViewHolder {
	public LinearLayout tabLayout;
	public TextView dateView;
	public TextView timeView;
	public TextView contentView;
	
	final FailSummaryAdapter adapter;
	
	FailViewHolder(FailSummaryAdapter adapter){
		this.adapter=adapter;
	}
}
