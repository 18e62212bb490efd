/*
 * Handles the "下订单" (place order) header button: it logs a user-track click tagged "xdd", then
 * asks the activity to open the new-order form, for the current customer when there is one.
 */
package com.talnodex.userdefined.order;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class NewOrderClickListener implements View.OnClickListener {
    final OrderManagerActivity activity;

    NewOrderClickListener(OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("xdd");
        activity.openNewOrder();
    }
}
