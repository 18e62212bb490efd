/*
 * Handles reply results on the location reply screen: it first dismisses the DialogHelper dialog,
 * then shows a tip dialog with a success, failure or offline message for codes 11111, 11112 and
 * 11113.
 */
package com.talnodex.userdefined.warings;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class ReplyHandler extends Handler {
    final WaringLocationReplyActivity activity;

    ReplyHandler(WaringLocationReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed for every message, so an unknown code still clears the dialog but shows
        // nothing new.
        DialogHelper.getInstance(activity).dismiss();
        switch (msg.what) {
            // The three cases differ only in the message string; all share the tip title and the
            // positive button text.
            case 11111:
                activity.showDialog(activity.getString(R.string.alert_dialog_tip),
                        activity.getString(R.string.alert_dialog_msg_success),
                        activity.getString(R.string.alert_dialog_btn_positive), "");
                break;
            case 11112:
                activity.showDialog(activity.getString(R.string.alert_dialog_tip),
                        activity.getString(R.string.alert_dialog_msg_fail),
                        activity.getString(R.string.alert_dialog_btn_positive), "");
                break;
            case 11113:
                activity.showDialog(activity.getString(R.string.alert_dialog_tip),
                        activity.getString(R.string.alert_dialog_msg_offline),
                        activity.getString(R.string.alert_dialog_btn_positive), "");
                break;
        }

    }
}
