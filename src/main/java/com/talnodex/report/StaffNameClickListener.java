/*
 * Tapping a staff name sends a type 9 request with that person's code to the report service,
 * reports action 1 and closes the popup.
 */
package com.talnodex.report;

import android.content.Intent;
import android.view.View;

import com.talnodex.report.model.Request;

class StaffNameClickListener implements View.OnClickListener {

	final StaffListAdapter adapter ;
	/**
	 * Index into the popup's visibleStaff as the list stands when clicked.
	 */
	final int position ;

	StaffNameClickListener(StaffListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position ;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
		Request request = new Request();
		request.setType(9);
		request.setCode(adapter.popup.visibleStaff.get(position).getCode());
		intent.putExtra("REQUEST", request);
		adapter.context.startService(intent);
		adapter.popup.actionCallback.onActionSelected(1);
		adapter.popup.dismiss();
	}
}
