package com.talnodex.userdefined.setting;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

/**
 * Handles LoginRequester results for ResetPasswordActivity.
 */
class ResetPasswordHandler extends Handler {
    final ResetPasswordActivity activity;

    ResetPasswordHandler(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogHelper.getInstance(activity).dismissLoading();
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
            case 417799:
                activity.showToastInfo((String) msg.obj);
                break;
        }
    }
}
