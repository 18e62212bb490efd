/*
 * When the dialog is cancelled, the activity reloads its filter through loadSift.
 */
package com.talnodex.report;

import com.talnodex.exreport.widget.DialogCancelListener;

class ReportCancelListener implements DialogCancelListener {

	final ReportBaseActivity activity ;

	ReportCancelListener(ReportBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadSift();
	}
}
