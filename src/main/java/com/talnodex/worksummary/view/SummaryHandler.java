/*
 * Applies a page of records from the record store to the work-summary list on the thread that
 * created it, the activity's UI thread. It appends the page to the adapter, toggles pull-to-load,
 * and shows or hides the empty-state layout.
 */
package com.talnodex.worksummary.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.dao.MyOperatorRecord;

import java.util.List;

class SummaryHandler extends Handler {
	
	final WorkSummaryActivity activity;	

	SummaryHandler(WorkSummaryActivity activity) {
		this.activity=activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List<MyOperatorRecord> records = (List<MyOperatorRecord>) msg.obj;
			// A page shorter than ten is treated as the last one. For example, 7 records turn
			// loading more off, while 10 leave it on.
			if (records.size() < 10) {
				activity.listView.setPullLoadEnable(false);
			} else {
				activity.listView.setPullLoadEnable(true);
			}
			activity.adapter.getRecords().addAll(records);
			activity.adapter.notifyDataSetChanged();
			if(activity.adapter.getCount()==0){
				activity.noContentLayout.setVisibility(View.VISIBLE);
			}else{
				activity.noContentLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
