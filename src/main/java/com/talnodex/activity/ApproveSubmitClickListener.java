/*
 * Confirm handler for an approve dialog, built with an action type. Type "2" opens a chat with the
 * applicant. Every other type submits the approval with an empty first argument and parameters
 * built from applyBean. Both paths log "qd" and then dismiss the dialog.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApproveSubmitClickListener
    implements android.view.View.OnClickListener
{

    final ApproveDetailActivity activity;
    final Dialog dialog;
    final String type;

    ApproveSubmitClickListener(ApproveDetailActivity activity, String type, Dialog dialog)
    {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        UserTrackLogger.logButtonClick("qd");
        if ("2".equals(type))
        {
            activity.openChatWithApplicant();
            dialog.dismiss();
            return;
        } else
        {
            activity.submitApprove("", type, activity.getApproveParams(activity.applyBean));
            dialog.dismiss();
            return;
        }
    }
}
