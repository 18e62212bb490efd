/*
 * Runnable that shows the GPS-closed dialog over the attendance screen when it runs.
 */
package com.talnodex.activity;

import com.talnodex.util.GpsDialogHelper;

class AttendanceLocationRunnable
    implements Runnable
{

    final AttendanceManageActivity activity;

    AttendanceLocationRunnable(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        GpsDialogHelper.showGpsClosedDialog(activity);
    }
}
