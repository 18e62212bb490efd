/*
 * Groups one calendar row's icon view and five text views, with the AgencyAdapter passed at
 * construction.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CalendarItemHolder {
	final AgencyAdapter outer;
	CalendarItemHolder(AgencyAdapter outer) {
		this.outer = outer;
	}

	ImageView iconView;
	TextView titleView;
	TextView visitHistoryView;
	TextView farmerCountView;
	TextView fundView;
	TextView statusView;
}
