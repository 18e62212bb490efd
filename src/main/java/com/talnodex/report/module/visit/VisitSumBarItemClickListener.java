/*
 * Handles item clicks on a list whose positions map to the fragment's visitTypeSeries, fetching
 * the pie series at the clicked position.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.customer.dao.PieSerie;

class VisitSumBarItemClickListener implements AdapterView.OnItemClickListener{
	
	
	final VisitSumBarFragment fragment;
	
	
	VisitSumBarItemClickListener(VisitSumBarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		PieSerie pieSerie = fragment.visitTypeSeries.get(position);
		if (pieSerie != null) {
		}
	}
	
}
