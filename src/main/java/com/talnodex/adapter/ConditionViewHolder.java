/*
 * Caches a condition row's name and flag views to avoid repeated lookups.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConditionViewHolder {

	final ConditionAdapter adapter;
	
	
	ConditionViewHolder(ConditionAdapter adapter){
		this.adapter =adapter;
	}
	
	TextView nameView;
	ImageView flagView;

}
