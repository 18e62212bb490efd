/*
 * Opens GPSCollectChartActivity from LocationActivityEx when the view is tapped, then closes the
 * popup passed in at construction.
 */
package com.talnodex.exreport.view;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.report.GPSCollectChartActivity;

class OpenGpsChartListener implements View.OnClickListener {

	final LocationActivityEx activity;
	final PopupWindow popup;

	OpenGpsChartListener(LocationActivityEx activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GPSCollectChartActivity.class);
		activity.startActivity(intent);
		// The popup is dismissed only after the activity start has been requested, on every click.
		popup.dismiss();
	}

}
