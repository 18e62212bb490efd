/*
 * Receives a location for the adjust action of an attend reminder. When the owner's reminder
 * subtype matches, it saves that location through RemindCardView with the flags true, true, false
 * and an empty path.
 */
package com.talnodex.DataCenter.eventcard;

import com.talnodex.im.location.LocationCallback;
import com.talnodex.im.location.LocationInfo2;

class AttendRemindAdjustCallback
    implements LocationCallback
{

    AttendRemindAdjustCallback(AttendRemindAdjustListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onData(Object obj)
    {
        LocationInfo2 location = (LocationInfo2)obj;
        // Any other subtype is ignored, so nothing is saved. The subtype must be non-null because
        // equals is called on it.
        if(owner.remindData.getSubType().equals("AttendRemindData"))
            RemindCardView.saveAttendRemind(location, true, true, false, "");
    }

    @Override
    public void onStart()
    {
    }

    final AttendRemindAdjustListener owner;
}
