/*
 * When the filter popup is dismissed, asks the map view of the activity that owns the click
 * listener to redraw.
 */
package com.talnodex.report;

import android.widget.PopupWindow;

class FilterDismissListener implements PopupWindow.OnDismissListener {
	final ShowFilterClickListener clickListener;

	FilterDismissListener(ShowFilterClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onDismiss() {
		clickListener.owner.mapView.onNeedsDisplay();
	}
}
