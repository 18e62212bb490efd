package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class AttendanceDismissListener
    implements DialogButtonListener
{

    final AttendanceManageActivity activity;

    AttendanceDismissListener(AttendanceManageActivity attendancemanageactivity)
    {
        activity = attendancemanageactivity;
    }

    /**
     * Dismissing takes no action.
     */
    public void onDialogBottonButtonClick()
    {
    }
}
