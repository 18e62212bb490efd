/*
 * Locate button handler: records the "dw" click and stops a running location client, then, for
 * module "44" only, asks the activity to confirm exit.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class NewCustomerLocateClickListener implements View.OnClickListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerLocateClickListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("dw");
        // 停定位
        if (activity.mLocationClient != null && activity.mLocationClient.isStarted()) {
            activity.stopLocation();
        }

        // moduleId is "44" for a new customer. Only that asks for exit confirmation.
        if (activity.moduleId.equals("44")) {
            activity.needConfirmExit();
        }
    }
}
