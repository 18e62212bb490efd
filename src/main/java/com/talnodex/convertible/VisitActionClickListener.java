/*
 * Logs a "dw" click, stops location if it has started, and opens the location picker with a title
 * chosen from moduleId.
 */
package com.talnodex.convertible;

import android.app.Activity;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class VisitActionClickListener implements View.OnClickListener {

    final LocationBizActivity activity;

    VisitActionClickListener(LocationBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        UserTrackLogger.logButtonClick("dw");

        // Location is stopped only when the client exists and is running.
        if (activity.locationClient != null && activity.locationClient.isStarted()) {
            activity.stopLocation();// 停止定位
        }

        Activity context;
        // The launch context is the outermost of up to two parent levels: the grandparent if
        // present, then the parent, then the activity itself. DynamicVisitClickListener checks
        // only one level.
        if (activity.getParent() != null && activity.getParent().getParent() != null) {
            context = activity.getParent().getParent();
        } else if (activity.getParent() != null) {
            context = activity.getParent();
        } else {
            context = activity;
        }

        // moduleId must be non-null. Codes other than 44, 340/64 and 341/65 open nothing.
        if (activity.moduleId.equals("44")) {

            activity.openLocationPicker(context, "新增客户");
        } else if (activity.moduleId.equals("340") || activity.moduleId.equals("64")) {

            activity.openLocationPicker(context, "开始出差");
        } else if (activity.moduleId.equals("341") || activity.moduleId.equals("65")) {

            activity.openLocationPicker(context, "结束出差");
        }
    }
}
