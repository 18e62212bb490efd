package com.talnodex.activity;

class AttendanceCheckThread extends Thread
{

    final String action;
    final AttendanceManageActivity activity;

    AttendanceCheckThread(AttendanceManageActivity attendancemanageactivity, String s)
    {
        activity = attendancemanageactivity;
        action = s;
    }

    /**
     * Runs on its own thread once started. The flag is true only when attendType is 0.
     */
    public void run()
    {
        boolean flag;
        String s;
        if (activity.attendType == 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // Prefer the manually picked location over the selected one
        if (activity.manualLocation == null)
        {
            if (activity.selectedLocation != null)
            {
                s = activity.selectedLocation.getLocationDesc();
            } else
            {
                // With neither location set, an empty description is saved.
                s = "";
            }
        } else
        {
            s = activity.manualLocation.getLocationDesc();
        }
        // The screenshot is captured on this thread before the reminder is saved.
        activity.saveAttendRemind(action, activity.captureScreenshot(), s, flag);
    }
}
