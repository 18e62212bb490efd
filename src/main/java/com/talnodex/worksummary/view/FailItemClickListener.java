/*
 * Handles taps on the failed-operations list by finding the tapped record in the activity's shared
 * list and showing the detail view built for it.
 */
package com.talnodex.worksummary.view;

import android.view.View;
import android.widget.AdapterView;

class FailItemClickListener implements AdapterView.OnItemClickListener {
	
	final WorkFailSummaryActivity activity;
	
	FailItemClickListener(WorkFailSummaryActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(activity.records==null||activity.records.size()==0){
							return;
						}
						// Positions outside the list are ignored rather than throwing.
						if(position>=activity.records.size()||position<0){
							return;
						}
						View detailView=activity.detailBuilder.createDetailView(activity.records.get(position));
						activity.showDetailDialog(detailView);
		
	}

}
