/*
 * Caches the title, content and check box views of one customer row.
 */
package com.talnodex.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class CustomerViewHolder3 {
	TextView titleView;
	TextView contentView;
	public CheckBox checkBox;
}
