/*
 * Keeps one event row's check box, title and visit text for reuse.
 */
package com.talnodex.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class CalendarEventViewHolder {
	public CheckBox checkBox;
	TextView titleText;
	TextView visitText;
}
