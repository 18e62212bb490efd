/*
 * Caches the three text views of one list row, so WorkDailyAdapter.getView can fill them without
 * looking them up again.
 */
package com.talnodex.userdefined.workdaily;

import android.widget.TextView;

class WorkDailyViewHolder
{
	final WorkDailyAdapter adapter;
	TextView titleText;
	TextView contentText;
	TextView timeText;
	
	WorkDailyViewHolder(WorkDailyAdapter adapter)
	{
		this.adapter = adapter;
	}
}
