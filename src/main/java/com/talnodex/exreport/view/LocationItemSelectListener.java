/*
 * When the location gallery selects an item, maps the position onto the pager adapter's items,
 * starts reverse geocoding for that item's location and selects the matching map overlay.
 */
package com.talnodex.exreport.view;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.exreport.dao.LocationInfo;

class LocationItemSelectListener implements AdapterView.OnItemSelectedListener {

	final LocationActivityEx activity;

	LocationItemSelectListener(LocationActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// With no items, the cards are hidden, which also avoids a modulo by zero.
		if (activity.pagerAdapter.getItems().size() == 0) {
			activity.gallery.setVisibility(View.GONE);
		} else {
			// The position can exceed the item count, so it wraps: with 3 items, position 7 gives
			// item 1.
			int pos = position
					% activity.pagerAdapter.getItems().size();
			LocationInfo location = activity.pagerAdapter.getItems().get(pos).getLocationInfo();
			if (location != null)
			{
				activity.reverseGeocodeIfNeeded(location);
			}
			activity.locationOverlay.selectOverlay(position
					% activity.pagerAdapter.getItems().size());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
