package com.talnodex.report;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Messages of the customer-visit analysis: 0 shows the fragment of the current chart/table
 * choice, 0x100010 reloads the report. Held weakly, so a closed screen is not kept alive.
 */
class CustomerVisitedHandler extends Handler {
    private WeakReference<CustomerVisitedChartActivity> activityRef;

    CustomerVisitedHandler(CustomerVisitedChartActivity activity) {
        activityRef = new WeakReference<CustomerVisitedChartActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CustomerVisitedChartActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                activity.switchFragment();
                break;
            case 0x100010:
                activity.startLoadTask();
                break;
            default:
                break;
        }
    }
}
