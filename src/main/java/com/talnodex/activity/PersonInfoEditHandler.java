/*
 * Dispatches messages for PersonInfoEditActivity. Code 417793 hands the response string to
 * saveUserInfo, and 417794, 417795 and 417796 each show a toast from a string resource; other
 * codes reach the empty default.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class PersonInfoEditHandler extends Handler{
    final PersonInfoEditActivity activity;

    PersonInfoEditHandler(PersonInfoEditActivity personInfoEditActivity) {
        activity = personInfoEditActivity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 417793:
                // The cast expects msg.obj to be the String that PersonInfoEditResponseHandler
                // attached.
                String response = (String)msg.obj;
                activity.saveUserInfo(response);
                break;
            case 417795:
                activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
                break;
            case 417796:// 网络未连接
                activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
                break;
            case 417794:
                activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
                break;
            default:
                break;
        }
    }
}
