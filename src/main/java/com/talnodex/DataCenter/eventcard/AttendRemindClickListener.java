/*
 * Click handler for the check-in button on an attend reminder card. It keeps the reminder data and
 * the five card views so that AttendRemindCallback, registered on click with the LocationService
 * context, can update them when a location arrives. The click itself only logs and registers.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.im.location.LocationService;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class AttendRemindClickListener
    implements View.OnClickListener
{

    AttendRemindClickListener(Context context, AttendRemindData remindData, ImageView imageView, TextView titleView, TextView contentView, TextView timeView, TextView statusView)
    {
        this.context = context;
        this.remindData = remindData;
        this.imageView = imageView;
        this.titleView = titleView;
        this.contentView = contentView;
        this.timeView = timeView;
        this.statusView = statusView;
    }

    @Override
    public void onClick(View view)
    {
        // The tap is logged before the context cast, so the tap is still logged when the cast
        // throws.
        UserTrackLogger.logButtonClick("kqljqd");
        ((LocationService)context).addCallback(new AttendRemindCallback(this));
    }

    /**
     * These fields are package-visible because the callback reads them directly through its owner
     * reference.
     */
    final Context context;
    final TextView contentView;
    final ImageView imageView;
    final AttendRemindData remindData;
    final TextView statusView;
    final TextView timeView;
    final TextView titleView;
}
