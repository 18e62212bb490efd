/*
 * Completes a check-in from an attend-out reminder once a location arrives. It saves and sends the
 * attendance, marks the reminder data as attended with the current time, and refreshes the card
 * views held by the owning AttendOutRemindClickListener. The last argument to showAttendClicked is
 * false here, while AttendRemindCallback passes true.
 */
package com.talnodex.DataCenter.eventcard;

import com.talnodex.im.location.LocationCallback;
import com.talnodex.im.location.LocationInfo2;

import java.util.Calendar;

class AttendOutRemindCallback
    implements LocationCallback
{

    AttendOutRemindCallback(AttendOutRemindClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onData(Object obj)
    {
        LocationInfo2 location = (LocationInfo2)obj;
        // The whole check-in runs only for the "AttendOutRemindData" subtype. Any other subtype
        // leaves the data and views untouched.
        if(owner.remindData.getSubType().equals("AttendOutRemindData"))
        {
            // expand1 may be null here and is then treated as not "1". Only "1" includes the thumbnail
            // path.
            if("1".equals(owner.remindData.getExpand1()))
            {
                // In the "1" branch, both the save and the send get true as their first flag plus
                // the thumbnail path. In the other branch, both get false and an empty path.
                RemindCardView.saveAttendRemind(location, true, false, true, owner.remindData.getThumbnailPath());
                RemindCardView.sendAttendance(owner.context, location, true, false, owner.remindData.getThumbnailPath());
            } else
            {
                RemindCardView.saveAttendRemind(location, false, false, true, "");
                RemindCardView.sendAttendance(owner.context, location, false, false, "");
            }
            // The attended state is set only after the save and send calls return.
            owner.remindData.setHasAttended(true);
            // The attend time is the device clock in milliseconds when the callback runs, not a
            // time taken from the location.
            owner.remindData.setAttendTime(Calendar.getInstance().getTimeInMillis());
            RemindCardView.showAttendClicked(location, owner.imageView, owner.titleView, owner.contentView, owner.timeView, owner.statusView, false);
        }
    }

    @Override
    public void onStart()
    {
    }

    final AttendOutRemindClickListener owner;
}
