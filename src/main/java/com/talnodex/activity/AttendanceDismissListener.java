/*
 * Dismiss button listener for an attendance dialog. It has an empty handler and performs no work
 * when pressed.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class AttendanceDismissListener
    implements DialogButtonListener
{

    final AttendanceManageActivity activity;

    AttendanceDismissListener(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void onDialogBottonButtonClick()
    {
    }
}
