/*
 * Opens the organization popup. When the activity has no organization list yet, it also starts the
 * report service with a type 11 request whose code is "-1".
 */
package com.talnodex.report;

import android.content.Intent;
import android.view.View;

import com.talnodex.report.model.Request;

class LocateClickListener implements View.OnClickListener {
	final LocationActivity activity;

	LocateClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showOrganizationPopup();
		if (activity.organizations == null) {
			Request tempReq = new Request();
			tempReq.setCode("-1");
			tempReq.setType(11);
			Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
			intent.putExtra("REQUEST", tempReq);
			activity.startService(intent);
		}
	}
}
