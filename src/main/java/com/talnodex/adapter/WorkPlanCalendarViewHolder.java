/*
 * Caches a calendar cell's date text, its five work-item slots in layout order and the duration
 * row for WorkPlanCalendarAdapter.
 */
package com.talnodex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class WorkPlanCalendarViewHolder {
	TextView dateText;
	List<TextView> workItemTexts;
	LinearLayout durationLayout;
	TextView durationText;
	final WorkPlanCalendarAdapter adapter;

	WorkPlanCalendarViewHolder(WorkPlanCalendarAdapter adapter) {
		this.adapter = adapter;
	}
}
