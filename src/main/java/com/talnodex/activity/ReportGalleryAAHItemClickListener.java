/*
 * Maps a tap on a gallery position to a chart screen: position 0 opens EmployeesActivity, 1 opens
 * LocationCustomerActivity and 2 opens MarketActivity. Any other position does nothing.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.chart.EmployeesActivity;
import com.talnodex.chart.LocationCustomerActivity;
import com.talnodex.chart.MarketActivity;

class ReportGalleryAAHItemClickListener implements AdapterView.OnItemClickListener {
	final ReportGralleryAAHActivity activity;

	ReportGalleryAAHItemClickListener(ReportGralleryAAHActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				// Each case builds an explicit Intent from the position alone, so changing the
				// order of the gallery's items changes which screen each tap opens.
				Intent intent = new Intent();
				intent.setClass(activity, EmployeesActivity.class);
				activity.startActivity(intent);
				break;
			case 1:
				Intent intent2 = new Intent();
				intent2.setClass(activity, LocationCustomerActivity.class);
				activity.startActivity(intent2);
				break;
			case 2:
				Intent intent3 = new Intent();
				intent3.setClass(activity, MarketActivity.class);
				activity.startActivity(intent3);
				break;
			default:
				break;
		}
	}
}
