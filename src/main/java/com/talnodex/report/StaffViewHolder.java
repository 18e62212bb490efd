/*
 * Caches the name text and trajectory icon of one staff row so StaffListAdapter can rebind
 * recycled rows.
 */
package com.talnodex.report;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 员工列表的view holder
 */
public class StaffViewHolder {

	public TextView   nameView        ;
	public ImageView  trajectoryView  ;
	final StaffListAdapter adapter ;

	public  StaffViewHolder(StaffListAdapter adapter) {
		this.adapter = adapter;}
	
}
