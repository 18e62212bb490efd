/*
 * Asks the map view of LocationActivityEx to redraw once the dialog this listener is attached to
 * is dismissed.
 */
package com.talnodex.exreport.view;

import android.content.DialogInterface;

class DismissRefreshListener implements DialogInterface.OnDismissListener {

	final LocationActivityEx activity;

	DismissRefreshListener(LocationActivityEx activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.mapView.onNeedsDisplay();
	}

}
