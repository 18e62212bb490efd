/*
 * Receives the location fix for the row at position. A non-null location starts that row's work
 * through workPlanManager. A null location logs the failure and posts message 10001 with the
 * position to the activity's handler, which then shows a retry dialog.
 */
package com.talnodex.activity;

import android.location.Location;
import android.os.Message;

import com.talnodex.log.Logger;
import com.ixnofen.soslocation.LocationResultListener;

class WorkPlanLocationCallback implements LocationResultListener {
    final int position;
    final WorkPlanListActivity activity;

    WorkPlanLocationCallback(WorkPlanListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLocation(Location location) {
        if (location != null) {
            Logger.debug("CallPlanActivity", "\u5B9A\u4F4D location \u6210\u529F");
            activity.workPlanManager.startWork(activity.adapter.getDetail(position), location);
        } else {
            Logger.debug("CallPlanActivity", "\u5B9A\u4F4D location \u5931\u8D25");
            Message message = new Message();
            message.what = 10001;
            message.obj = Integer.valueOf(position);
            activity.handler.sendMessage(message);
        }
    }
}
