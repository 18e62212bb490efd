/*
 * Toggles the checked state of a tapped calendar event row and keeps the activity's selected count
 * in step.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.adapter.CalendarEventViewHolder;
import com.talnodex.dao.CalendarEvent;

class PlanEditRouteDetailsItemClickListener implements AdapterView.OnItemClickListener {
	final PlanEditRouteDetailsActivity activity;

	PlanEditRouteDetailsItemClickListener(PlanEditRouteDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CalendarEventViewHolder holder = (CalendarEventViewHolder) view
				.getTag();
		CalendarEvent event = (CalendarEvent) parent.getItemAtPosition(position);
		// The checkbox takes the negated old state before the event flips, so the view and the
		// event end equal. The new state then raises or lowers selectedCount by one.
		holder.checkBox.setChecked(!event.isState());
		event.setState(!event.isState());
		if (event.isState()) {
			activity.selectedCount++;
		} else {
			activity.selectedCount--;
		}
	}
}
