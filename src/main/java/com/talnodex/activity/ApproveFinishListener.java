/*
 * Confirm button of a dialog on the approve detail screen. It logs the click under "qd" and
 * finishes the activity, closing the screen.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApproveFinishListener
    implements DialogButtonListener
{

    final ApproveDetailActivity activity;

    ApproveFinishListener(ApproveDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onDialogBottonButtonClick()
    {
        UserTrackLogger.logButtonClick("qd");
        activity.finish();
    }
}
