/*
 * Handles taps on the pie legend list by looking up the series at the tapped position in
 * fragment.pieSeries, the same list the legend adapter reads.
 */
package com.talnodex.report.module.customer;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.customer.dao.PieSerie;

class CustomerLevelBarItemClickListener implements AdapterView.OnItemClickListener {
	final CustomerLevelBarFragment fragment;

	CustomerLevelBarItemClickListener(CustomerLevelBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PieSerie serie = fragment.pieSeries.get(position);
		if(serie != null){
		}
	}

	
}
