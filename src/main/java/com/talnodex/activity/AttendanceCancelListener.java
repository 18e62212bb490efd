/*
 * Dialog button listener for the attendance screen. Its handler is empty, so pressing the button
 * runs no extra code.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class AttendanceCancelListener
    implements DialogButtonListener
{

    final AttendanceManageActivity activity;

    AttendanceCancelListener(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void onDialogBottonButtonClick()
    {
    }
}
