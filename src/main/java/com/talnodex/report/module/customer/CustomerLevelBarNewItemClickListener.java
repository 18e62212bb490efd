/*
 * Reacts to taps on the new-customer legend list by fetching the series at the tapped position
 * from fragment.pieSeries, the list its adapter also reads.
 */
package com.talnodex.report.module.customer;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.customer.dao.PieSerie;

class CustomerLevelBarNewItemClickListener implements AdapterView.OnItemClickListener {
	final CustomerLevelBarNewFragment fragment;

	CustomerLevelBarNewItemClickListener(CustomerLevelBarNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PieSerie serie = fragment.pieSeries.get(position);
		if(serie != null){
		}
	}

	
}
