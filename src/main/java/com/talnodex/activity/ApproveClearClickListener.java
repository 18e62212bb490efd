/*
 * Cancel handler for a dialog on the approve detail screen. It logs the click under "qx", clears
 * reasonInput and dismisses the dialog, so the next time the dialog opens the input starts empty.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApproveClearClickListener
    implements android.view.View.OnClickListener
{

    final ApproveDetailActivity activity;
    final Dialog dialog;

    ApproveClearClickListener(ApproveDetailActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        UserTrackLogger.logButtonClick("qx");
        activity.reasonInput.setText("");
        dialog.dismiss();
    }
}
