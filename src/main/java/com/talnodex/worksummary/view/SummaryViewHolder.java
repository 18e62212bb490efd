/*
 * Caches one work-summary row's child views, including its separate status icon, so recycled rows
 * skip lookups; it also holds its adapter.
 */
package com.talnodex.worksummary.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SummaryViewHolder {
	public LinearLayout tabLayout;
	public TextView dateView;
	public TextView timeView;
	public ImageView statusIcon;
	public TextView contentView;
	
	final SummaryAdapter adapter;
	
	SummaryViewHolder(SummaryAdapter adapter){
		this.adapter=adapter;
	}
}
