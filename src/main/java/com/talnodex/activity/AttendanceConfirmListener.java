/*
 * Confirm button of an attendance dialog. It asks the activity's locationTracker to start
 * locating.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class AttendanceConfirmListener
    implements DialogButtonListener
{

    final AttendanceManageActivity activity;

    AttendanceConfirmListener(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void onDialogBottonButtonClick()
    {
        activity.locationTracker.startLocation();
    }
}
