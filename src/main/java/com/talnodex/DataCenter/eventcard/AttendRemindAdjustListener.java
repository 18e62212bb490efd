/*
 * On click, logs the tap and registers an AttendRemindAdjustCallback with the context. That
 * callback later reads remindData back through this listener.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.im.location.LocationService;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class AttendRemindAdjustListener
    implements View.OnClickListener
{

    AttendRemindAdjustListener(Context context, AttendRemindData remindData)
    {
        this.context = context;
        this.remindData = remindData;
    }

    @Override
    public void onClick(View view)
    {
        // After this log call, the context is cast to LocationService, so a context of any other
        // type throws ClassCastException.
        UserTrackLogger.logButtonClick("kqpz");
        ((LocationService)context).addCallback(new AttendRemindAdjustCallback(this));
    }

    final Context context;
    /**
     * Package-visible so the callback can read the subtype through its owner reference.
     */
    final AttendRemindData remindData;
}
