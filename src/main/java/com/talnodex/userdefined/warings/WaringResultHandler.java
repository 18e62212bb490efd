/*
 * Handles result messages for the warning activity on the thread whose Looper was current when it
 * was built. Every message first dismisses the progress indicator. The issue success, failure and
 * offline codes show a one-button confirm dialog, and the two load-over codes restore a form and
 * refresh its receivers.
 */
package com.talnodex.userdefined.warings;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class WaringResultHandler extends Handler {
    final IssueWaringActivity activity;
    /**
     * Custom what values; VISIT_WARING_LOAD_OVER and ACC_WARING_LOAD_OVER are posted by the range
     * loading threads.
     */
    public static final int ISSUE_WARING_SUCCESS = 11111;
    public static final int ISSUE_WARING_FAIL = 11112;
    public static final int BOTH_BLUE_VISIT_WARING = 11113;
    public static final int VISIT_WARING_LOAD_OVER = 11114;
    public static final int ACC_WARING_LOAD_OVER = 11115;

    WaringResultHandler(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, including unknown codes, which then do nothing else.
        activity.dissmissProgress();

        switch (msg.what) {
            default:
                break;
            case ISSUE_WARING_SUCCESS:
                activity.showConfirmDialog(activity
                                .getString(R.string.alert_dialog_tip),
                        activity.getString(R.string.issue_waring_success),
                        activity.getString(R.string.alert_dialog_btn_positive),
                        "");
                break;
            case ISSUE_WARING_FAIL:
                activity.showConfirmDialog(activity
                                .getString(R.string.alert_dialog_tip),
                        activity.getString(R.string.issue_waring_fail),
                        activity.getString(R.string.alert_dialog_btn_positive),
                        "");
                break;
            case BOTH_BLUE_VISIT_WARING:
                activity.showConfirmDialog(activity
                        .getString(R.string.alert_dialog_tip), activity
                        .getString(R.string.alert_dialog_msg_offline), activity
                        .getString(R.string.alert_dialog_btn_positive), "");
                break;
            case VISIT_WARING_LOAD_OVER:
                // The form is restored before the receiver list is refreshed from the lists the
                // loader thread stored on the activity.
                activity.restoreVisitForm();
                activity.refreshVisitReceivers();
                break;
            case ACC_WARING_LOAD_OVER:
                activity.restoreLocationForm();
                activity.refreshLocationReceivers();
        }
        return;
    }
}
