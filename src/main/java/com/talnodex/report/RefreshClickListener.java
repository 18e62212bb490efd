/*
 * Handles the refresh button. While the progress bar is visible it only shows a toast. When
 * online, it sends one request for currentOrganizationCode whose type depends on the search mode:
 * mode 1 sends type 1, mode 3 sends type 2, and mode 2 sends type 3 with currentDate as the from
 * date. It then shows the progress bar even for other modes. When offline it shows the
 * no-connection dialog and sends nothing.
 */
package com.talnodex.report;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talnodex.management.R;
import com.talnodex.report.model.Request;
import com.talnodex.report.network.NetworkUtils;

/**
 * 刷新request
 * 
 * 
 */
class RefreshClickListener implements View.OnClickListener {
	final LocationActivity activity;

	RefreshClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// If is refresh
		if (activity.progressBar.getVisibility() == View.VISIBLE) {
			Toast.makeText(activity, "正在刷新...", Toast.LENGTH_SHORT).show();
		} else {
			if (NetworkUtils.isNetworkConnected()) {
				if (activity.organizationAdapter.getSearchMode() == 1) {
					Request tempReq = new Request();
					tempReq.setCode(activity.currentOrganizationCode);
					tempReq.setType(1);
					Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
					intent.putExtra("REQUEST", tempReq);
					activity.startService(intent);
				}
				if (activity.organizationAdapter.getSearchMode() == 3) {
					Request tempReq = new Request();
					tempReq.setCode(activity.currentOrganizationCode);
					tempReq.setType(2);
					Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
					intent.putExtra("REQUEST", tempReq);
					activity.startService(intent);
				}
				if (activity.organizationAdapter.getSearchMode() == 2) {
					Request tempReq = new Request();
					tempReq.setCode(activity.currentOrganizationCode);
					tempReq.setFromDate(activity.currentDate);
					tempReq.setType(3);
					Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
					intent.putExtra("REQUEST", tempReq);
					activity.startService(intent);
				}
				// The progress bar doubles as the busy flag read at the top of this method and by
				// message 1003 in LocationMessageHandler.
				activity.progressBar.setVisibility(View.VISIBLE);
			} else {
				activity.showMessageDialog(activity.getResources().getString(
						R.string.report_service_no_internetconnect));
			}
		}
	}
}
