/*
 * Selects the customer for a clicked gallery item. The position is reduced modulo the customer
 * count, so with 3 customers position 7 selects customer 1; an empty list is skipped.
 */
package com.talnodex.customer.view;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CustomerActivity activity;

	CityItemClickListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (activity.customerOverlay.getCustomers().size() != 0) {
			int temppos = position % activity.customerOverlay.getCustomers().size();
			activity.customerOverlay.selectCustomer(temppos);
		}

	}
}
