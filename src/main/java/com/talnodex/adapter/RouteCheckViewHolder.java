/*
 * Caches the name, count and check box views of one selectable route row, with the adapter given
 * at construction.
 */
package com.talnodex.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class RouteCheckViewHolder {
	
	final RouteCheckAdapter adapter;
	public RouteCheckViewHolder(RouteCheckAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	TextView countView;
	public CheckBox checkBox;
}
