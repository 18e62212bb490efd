/*
 * Sign-out confirm button. It opens a progress dialog with fixed title and message strings before
 * asking the activity to submit attendance.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class AttendanceSignOutListener
    implements DialogButtonListener
{

    final AttendanceManageActivity activity;

    AttendanceSignOutListener(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void onDialogBottonButtonClick()
    {
        activity.createProgress("\u6e29\u99a8\u63d0\u793a", "\u6b63\u5728\u7b7e\u9000");
        activity.submitAttendance();
    }
}
