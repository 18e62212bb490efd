/*
 * Runs on the activity's message queue and turns request results into UI. Code 417793 hands the
 * response body to the activity for parsing, and 417794 to 417796 each show a fixed error toast
 * from resources. Any other code is ignored.
 */
package com.talnodex.userdefined.setting;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class PersonalCenterHandler extends Handler {
    final PersonalCenterActivity activity;

    PersonalCenterHandler(PersonalCenterActivity personalCenterActivity) {
        this.activity = personalCenterActivity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 417793:
                // PersonalCenterResponseHandler posts this code from onSuccess, with the raw body
                // as obj.
                activity.handleIntegralResponse((String) msg.obj);
                break;
            case 417794:// 超时
                activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
                break;
            case 417795:// 其他网络问题
                // PersonalCenterResponseHandler.onFailure posts this code, so every failed request
                // ends here whatever its status.
                activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
                break;
            case 417796:
                activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
                break;
            default:
                break;
        }
    }
}
