/*
 * Records an "sx" click event, then tells the order manager shown in the current tab to reload its
 * orders with a progress display.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.userdefined.order.OrderManagerActivity;

class OrderManagerClickListener implements View.OnClickListener {

    final TsTabActivity activity;

    OrderManagerClickListener(TsTabActivity tsTabActivity) {
        this.activity = tsTabActivity;
    }

    @Override
    public void onClick(View v) {

        UserTrackLogger.logButtonClick("sx");

        View currentView = activity.tabHost.getCurrentView();

        // The current tab's context must be an OrderManagerActivity; any other tab content makes
        // this cast throw ClassCastException.
        OrderManagerActivity o = (OrderManagerActivity) currentView.getContext();
        o.loadOrdersWithProgress();
    }
}
