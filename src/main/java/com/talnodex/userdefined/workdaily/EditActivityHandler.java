/*
 * Turns save-result messages into alert dialogs for the edit activity, chosen by msg.what. Code
 * 11111 shows the success text, and its button clears the input and finishes the activity. Code
 * 11112 shows the failure text and 11113 the network-failure text; both buttons do nothing. Other
 * codes show no alert.
 */
package com.talnodex.userdefined.workdaily;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class EditActivityHandler extends Handler {

    final WorkDailyEditActivity activity;

    EditActivityHandler(WorkDailyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, known code or not, so the current dialog closes and topRightText
        // is enabled even when no alert follows.
        DialogHelper.getInstance(activity).dismiss();
        activity.topRightText.setEnabled(true);

        switch (msg.what) {
            case 11111:

                // The success alert has no title, unlike the two failure alerts.
                DialogHelper.getInstance(activity).showAlert(
                        null,
                        activity.getString(R.string.alert_dialog_msg_success),
                        activity.getString(R.string.alert_dialog_btn_positive),
                        new SaveSuccessDialogListener(this)
                );
                break;

            case 11112:
                DialogHelper.getInstance(activity).showAlert(
                        activity.getString(R.string.alert_dialog_tip),
                        activity.getString(R.string.alert_dialog_msg_fail),
                        activity.getString(R.string.alert_dialog_btn_positive),
                        new SaveErrorDialogListener(this)
                );
                break;
            case 11113:
                DialogHelper.getInstance(activity).showAlert(
                        activity.getString(R.string.alert_dialog_tip),
                        activity.getString(R.string.alert_dialog_msg_failnet),
                        activity.getString(R.string.alert_dialog_btn_positive),
                        new NetErrorDialogListener(this)
                );
                break;

            default:
                break;
        }
    }
}
