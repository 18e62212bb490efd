/*
 * Handles the back button of the location screen in two ways. When the search field is showing, it
 * hides the keyboard, leaves search mode and restores the title-bar buttons. Otherwise it stops
 * the report service and finishes the activity.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnodex.management.R;

/**
 * 返回或关闭按钮
 * 
 * 
 */
class BackOrCloseClickListener implements View.OnClickListener {
	final LocationActivity activity;

	BackOrCloseClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.searchText.getVisibility() == View.VISIBLE) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			activity.searchText.setVisibility(View.GONE);
			activity.backButton.setImageResource(R.drawable.top_left_img);
			activity.refreshButton.setVisibility(View.VISIBLE);
			// The calendar button is shown only in search mode 2, the mode in which list taps send
			// a request carrying activity.currentDate.
			if (activity.organizationAdapter.getSearchMode() != 2) {
				activity.calendarButton.setVisibility(View.INVISIBLE);
			} else {
				activity.calendarButton.setVisibility(View.VISIBLE);
			}
			activity.searchButton.setVisibility(View.VISIBLE);
		} else {
			// This is the same action and package the other listeners use to start the service, so
			// this call stops that service.
			Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
			activity.stopService(intent);
			activity.finish();
		}
	}
}
