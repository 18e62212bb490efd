/*
 * Holds the icon, title and row layout of one group row so GroupListAdapter can rebind recycled
 * views without lookups.
 */
package com.talnodex.report;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 组织架构列表用到的viewholder
 */
class GroupViewHolder {
	ImageView  icon  ;
	TextView   titleView  ;
	RelativeLayout rowLayout ;
	final GroupListAdapter adapter ;

	GroupViewHolder(GroupListAdapter adapter) {
		this.adapter = adapter;
	}
}
