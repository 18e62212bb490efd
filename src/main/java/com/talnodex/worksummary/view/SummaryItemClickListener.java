/*
 * Handles a tap in the work-summary list. It builds the detail view for the record at that
 * position, hands it to the activity's dialog, and logs the click with its position.
 */
package com.talnodex.worksummary.view;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class SummaryItemClickListener implements AdapterView.OnItemClickListener {
	
	final WorkSummaryActivity activity;

	SummaryItemClickListener(WorkSummaryActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyOperatorRecord record=activity.adapter.getRecords().get(position);
		View detailView=activity.detailBuilder.createDetailView(record);
		activity.showDetailDialog(detailView);
		UserTrackLogger.logListItemClick("lb", position);
	}

}
