/*
 * Background thread that saves an attendance reminder for the given action, passing a screenshot,
 * an address and a sign-in flag.
 */
package com.talnodex.activity;

class AttendanceCheckThread extends Thread
{

    final String action;
    final AttendanceManageActivity activity;

    AttendanceCheckThread(AttendanceManageActivity activity, String action)
    {
        this.activity = activity;
        this.action = action;
    }

    public void run()
    {
        boolean isSignIn;
        String address;
        // attendType 0 sets the isSignIn flag, and any other value clears it.
        if (activity.attendType == 0)
        {
            isSignIn = true;
        } else
        {
            isSignIn = false;
        }
        // Prefer the manually picked location over the selected one
        if (activity.manualLocation == null)
        {
            if (activity.selectedLocation != null)
            {
                address = activity.selectedLocation.getLocationDesc();
            } else
            {
                // With neither location set, the address passed on is an empty string.
                address = "";
            }
        } else
        {
            address = activity.manualLocation.getLocationDesc();
        }
        // captureScreenshot runs on this thread, before saveAttendRemind receives its result.
        activity.saveAttendRemind(action, activity.captureScreenshot(), address, isSignIn);
    }
}
