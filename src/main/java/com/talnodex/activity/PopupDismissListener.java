/*
 * When the work popup is dismissed, unregisters the perform-work widget from the event bus so it
 * receives no events after the popup closes.
 */
package com.talnodex.activity;

import android.widget.PopupWindow;

import com.talnodex.customwidget.widget.PerformWorkWidget;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CustomerDetailActivity activity;
    final PerformWorkWidget listener;

    PopupDismissListener(CustomerDetailActivity activity, PerformWorkWidget listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        listener.unregisterEventBus();
    }
}
