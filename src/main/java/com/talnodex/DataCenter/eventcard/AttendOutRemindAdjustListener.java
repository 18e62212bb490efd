/*
 * On click, logs the tap and registers an AttendOutRemindAdjustCallback with the context. That
 * callback later reads remindData back through this listener.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.AttendOutRemindData;
import com.talnodex.im.location.LocationService;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class AttendOutRemindAdjustListener
    implements View.OnClickListener
{

    AttendOutRemindAdjustListener(Context context, AttendOutRemindData remindData)
    {
        this.context = context;
        this.remindData = remindData;
    }

    @Override
    public void onClick(View view)
    {
        // The context is cast to LocationService on every click, so a context of any other type
        // throws ClassCastException there.
        UserTrackLogger.logButtonClick("kqpz");
        ((LocationService)context).addCallback(new AttendOutRemindAdjustCallback(this));
    }

    final Context context;
    /**
     * Package-visible so the callback can read the subtype through its owner reference.
     */
    final AttendOutRemindData remindData;
}
