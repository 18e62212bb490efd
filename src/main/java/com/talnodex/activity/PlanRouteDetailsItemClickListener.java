/*
 * Toggles a tapped event row. Checking it adds the customer's code to the activity's items, and
 * unchecking it removes that code.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.adapter.CalendarEventViewHolder;
import com.talnodex.dao.CalendarEvent;

class PlanRouteDetailsItemClickListener implements AdapterView.OnItemClickListener {
	final PlanRouteDetailsActivity activity;

	PlanRouteDetailsItemClickListener(PlanRouteDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CalendarEventViewHolder holder = (CalendarEventViewHolder) view
				.getTag();
		CalendarEvent event = (CalendarEvent) parent.getItemAtPosition(position);
		// The checkbox takes the negated old state before the event flips, so both end matching.
		// The new state then chooses between add and remove.
		holder.checkBox.setChecked(!event.isState());
		event.setState(!event.isState());
		if (event.isState()) {
			activity.items.add(event.getCustomer().getCode());
		} else {
			activity.items.remove(event.getCustomer().getCode());
		}
	}
}
