/*
 * Handles the back button on the order screen: it records a user-track click tagged "fh", then
 * closes the screen through finishWithResult, which reports the order count when the screen is
 * filtered to one customer.
 */
package com.talnodex.userdefined.order;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class BackClickListener implements View.OnClickListener {

    final OrderManagerActivity activity;

    BackClickListener(OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("fh");
        activity.finishWithResult();
    }
}
