/*
 * Confirm button for withdrawing an apply. It logs "qd", shows the activity's progress dialog,
 * then passes applyBean to a new ExamineSubmitter for withdrawal.
 */
package com.talnodex.activity;

import com.talnodex.customer.ExamineSubmitter;
import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApproveConfirmListener
    implements DialogButtonListener
{

    final ApproveDetailActivity activity;

    ApproveConfirmListener(ApproveDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onDialogBottonButtonClick()
    {
        UserTrackLogger.logButtonClick("qd");
        // Progress is shown before the withdrawal request starts.
        activity.showProgressDialog();
        (new ExamineSubmitter(activity)).withdrawApply(activity.applyBean);
    }
}
