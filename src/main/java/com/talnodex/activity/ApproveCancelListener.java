/*
 * Cancel button of a confirmation dialog on the approve detail screen. It logs the click under
 * "qx" and re-enables the view passed in, so that view can be pressed again.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApproveCancelListener
    implements DialogButtonListener
{

    final ApproveDetailActivity activity;
    final View view;

    ApproveCancelListener(ApproveDetailActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    public void onDialogBottonButtonClick()
    {
        UserTrackLogger.logButtonClick("qx");
        view.setEnabled(true);
    }
}
