/*
 * Handles a tap on an organization in the list by hiding the keyboard, clearing map overlays,
 * showing the progress bar, leaving search mode and requesting data for the tapped code. Search
 * modes 1 and 3 send a type 1 request. Mode 2 also shows the calendar button and sends a type 12
 * request dated activity.currentDate. Any other mode sends no request, yet the progress bar is
 * still shown.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.talnodex.management.R;
import com.talnodex.report.model.Request;

/**
 * 点击ListView的Item项
 * 
 * 
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationActivity activity;

	LocationItemClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		activity.clearOverlays();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.searchText.setVisibility(View.GONE);
		activity.backButton.setImageResource(R.drawable.top_left_img);
		activity.refreshButton.setVisibility(View.VISIBLE);
		activity.searchButton.setVisibility(View.VISIBLE);
		if (activity.organizationAdapter.getSearchMode() == 1
				|| activity.organizationAdapter.getSearchMode() == 3) {
			// The adapter turns the tapped position into an organization code, so the request
			// follows the row the list shows at that position.
			String code = activity.organizationAdapter.getItemCode(position);

			Request tempReq = new Request();
			tempReq.setCode(code);
			tempReq.setType(1);
			Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
			intent.putExtra("REQUEST", tempReq);
			activity.startService(intent);
		}
		if (activity.organizationAdapter.getSearchMode() == 2) {
			activity.calendarButton.setVisibility(View.VISIBLE);
			String code = activity.organizationAdapter.getItemCode(position);

			Request tempReq = new Request();
			tempReq.setCode(code);
			tempReq.setFromDate(activity.currentDate);
			tempReq.setType(12);
			Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
			intent.putExtra("REQUEST", tempReq);
			activity.startService(intent);

		}
	}
}
