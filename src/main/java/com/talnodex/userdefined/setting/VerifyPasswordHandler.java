/*
 * Handles LoginRequester outcomes for VerifyPasswordActivity. Code 417793 passes the body to
 * dealWithResponse, and 417794 to 417796 show fixed resource toasts. Code 417798 opens
 * LoadingActivity and closes this screen, and 417799 toasts the text carried in obj.
 */
package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talnodex.activity.LoadingActivity;
import com.talnodex.management.R;

class VerifyPasswordHandler extends Handler {
    final VerifyPasswordActivity activity;

    VerifyPasswordHandler(VerifyPasswordActivity verifyPasswordActivity) {
        this.activity = verifyPasswordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The button is re-enabled before the switch, so it comes back even for codes with no
        // case.
        activity.nextStepBtn.setEnabled(true);
        switch (msg.what) {
            case 417793:
                activity.dealWithResponse((String) msg.obj);
                break;
            case 417794:
                activity.showToastInfo(activity.getResources().getString(R.string.log_in_time_out));
                break;
            case 417795:
                activity.showToastInfo(activity.getResources().getString(R.string.log_in_net_error));
                break;
            case 417796:
                activity.showToastInfo(activity.getResources().getString(R.string.log_in_no_net));
                break;
            case 417798:
                Intent intent = new Intent(activity, LoadingActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 417799:
                // For this code, as for 417793, msg.obj must be a String.
                activity.showToastInfo((String) msg.obj);
                break;
        }
    }
}
