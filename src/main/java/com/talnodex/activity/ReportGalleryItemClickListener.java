/*
 * Turns a tap on the report gallery into a screen change: position 0 opens LocationActivityEx, 1
 * opens CustomerActivity and 2 opens VisitCollectChartActivity. Any other position is ignored.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.customer.view.CustomerActivity;
import com.talnodex.exreport.view.LocationActivityEx;
import com.talnodex.report.VisitCollectChartActivity;

class ReportGalleryItemClickListener implements AdapterView.OnItemClickListener {
	final ReportGralleryActivity activity;

	ReportGalleryItemClickListener(ReportGralleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cases depend only on position, so reordering the adapter's items changes which
		// screen each tap opens.
		switch (position) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(activity, LocationActivityEx.class);
				activity.startActivity(intent);
				break;
			case 1:
				Intent intent2 = new Intent();
				intent2.setClass(activity, CustomerActivity.class);
				activity.startActivity(intent2);
				break;
			case 2:
				Intent intent3 = new Intent();
				intent3.setClass(activity, VisitCollectChartActivity.class);
				activity.startActivity(intent3);
				break;
			default:
				break;
		}
	}
}
