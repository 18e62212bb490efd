package com.talnodex.activity;

import android.view.View;

import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApproveCancelListener
    implements DialogButtonListener
{

    final ApproveDetailActivity activity;
    final View view;

    ApproveCancelListener(ApproveDetailActivity approvedetailactivity, View view1)
    {
        activity = approvedetailactivity;
        view = view1;
    }

    /**
     * Cancelling re-enables the view passed in, so it can be pressed again.
     */
    public void onDialogBottonButtonClick()
    {
        UserTrackLogger.logButtonClick("qx");
        view.setEnabled(true);
    }
}
