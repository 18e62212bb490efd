package com.talnodex.activity;

import com.talnodex.util.GpsDialogHelper;

class AttendanceLocationRunnable
    implements Runnable
{

    final AttendanceManageActivity activity;

    AttendanceLocationRunnable(AttendanceManageActivity attendancemanageactivity)
    {
        activity = attendancemanageactivity;
    }

    public void run()
    {
        // Shows the GPS-closed dialog over this activity.
        GpsDialogHelper.showGpsClosedDialog(activity);
    }
}
