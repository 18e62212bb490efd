/*
 * Dismiss listener for a popup on LocationActivity that holds the activity directly, unlike
 * FilterDismissListener.
 */
package com.talnodex.report;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LocationActivity activity;

    PopupDismissListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Redraw the map
        activity.mapView.onNeedsDisplay();
    }
}
