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
        if (activity.locationClient != null && activity.locationClient.isStarted()) {
            activity.stopLocation();
        }

        // customerType must be non-null. Only type "44" asks for exit confirmation.
        if (activity.customerType.equals("44")) {
            activity.needConfirmExit();
        }
    }
}
