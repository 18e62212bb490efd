/*
 * Closing button listener for an attendance dialog. Its body is empty, so the click triggers
 * nothing here.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class AttendanceCloseListener
    implements DialogButtonListener
{

    final AttendanceManageActivity activity;

    AttendanceCloseListener(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void onDialogBottonButtonClick()
    {
    }
}
