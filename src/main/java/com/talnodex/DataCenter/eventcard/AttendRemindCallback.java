/*
 * Completes a check-in from an attend reminder once a location arrives. It saves and sends the
 * attendance, marks the reminder data as attended with the current time, and refreshes the card
 * views held by the owning AttendRemindClickListener. The second flag is true throughout, while
 * AttendOutRemindCallback passes false in that position.
 */
package com.talnodex.DataCenter.eventcard;

import android.text.TextUtils;

import com.talnodex.im.location.LocationCallback;
import com.talnodex.im.location.LocationInfo2;

import java.util.Calendar;

class AttendRemindCallback
    implements LocationCallback
{

    AttendRemindCallback(AttendRemindClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onData(Object obj)
    {
        LocationInfo2 location = (LocationInfo2)obj;
        // The check-in runs only for the "AttendRemindData" subtype.
        if(owner.remindData.getSubType().equals("AttendRemindData"))
        {
            // A null or empty expand1, or any value other than "1", takes the branch with no
            // thumbnail and a false first flag. Only "1" sends the thumbnail path, for example
            // expand1 "2" sends an empty path.
            if(TextUtils.isEmpty(owner.remindData.getExpand1()) || !owner.remindData.getExpand1().equals("1"))
            {
                RemindCardView.saveAttendRemind(location, false, true, true, "");
                RemindCardView.sendAttendance(owner.context, location, false, true, "");
            } else
            {
                RemindCardView.saveAttendRemind(location, true, true, true, owner.remindData.getThumbnailPath());
                RemindCardView.sendAttendance(owner.context, location, true, true, owner.remindData.getThumbnailPath());
            }
            owner.remindData.setHasAttended(true);
            // The attend time is the device clock in milliseconds when the callback runs.
            owner.remindData.setAttendTime(Calendar.getInstance().getTimeInMillis());
            // The final true distinguishes this card type from the attend-out card in
            // showAttendClicked.
            RemindCardView.showAttendClicked(location, owner.imageView, owner.titleView, owner.contentView, owner.timeView, owner.statusView, true);
        }
    }

    @Override
    public void onStart()
    {
    }

    final AttendRemindClickListener owner;
}
