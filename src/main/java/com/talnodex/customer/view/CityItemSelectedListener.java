/*
 * Keeps the overlay's selected customer in step with the gallery's selected item, mapping the
 * wrapped position back by modulo the customer count. With no customers nothing happens, which
 * also avoids a modulo by zero.
 */
package com.talnodex.customer.view;

import android.view.View;
import android.widget.AdapterView;

class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final CustomerActivity activity;

	CityItemSelectedListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		if (activity.customerOverlay.getCustomers().size() != 0) {
			int currentPosition = position
					% activity.customerOverlay.getCustomers().size();
			activity.customerOverlay.selectCustomer(currentPosition);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
