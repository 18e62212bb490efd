package com.talnodex.userdefined.test;

import android.view.View;

import com.talnodex.customer.DynamicDataManager;

/**
 * Requests module data with fixed ids. The activity's handler goes to the data manager.
 */
class RequestClickListener implements View.OnClickListener {
    final Test activity;

    RequestClickListener(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DynamicDataManager dataManager = new DynamicDataManager(activity, activity.handler);
        dataManager.requestModuleData("67", "8851");
    }
}
