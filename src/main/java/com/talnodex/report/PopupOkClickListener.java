/*
 * Confirms the selected group: sends a type 10 request for it to the report service, reports
 * action 3 and closes the popup.
 */
package com.talnodex.report;

import android.content.Intent;
import android.view.View;

import com.talnodex.report.model.Request;

class PopupOkClickListener implements View.OnClickListener {
	final LocationPopupWindow popup ;

	PopupOkClickListener(LocationPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {

		//必须要有本组员工

		if (popup.visibleStaff == null || popup.visibleStaff.size() ==0){
			return;
		}

		Request request = new Request();

		request.setType(10);
		// All visible staff share the selected group's code as parent code, so the first one
		// identifies the group; an empty group sends nothing.
		request.setCode(popup.visibleStaff.get(0).getParentCode());
		Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
		intent.putExtra("REQUEST", request);
		popup.context.startService(intent);
		popup.actionCallback.onActionSelected(3);
		popup.dismiss();
	}
}
