/*
 * Dispatches messages for PersonInfoActivity. Code 417793 passes the response string to
 * parseUpdateResponse, and 417794, 417795 and 417796 each show a toast from a string resource.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class PersonInfoHandler  extends Handler {
    final PersonInfoActivity activity;


    PersonInfoHandler(PersonInfoActivity personInfoActivity) {
        activity = personInfoActivity;
    }


    @Override
    public void handleMessage(Message message) {
        // Each case returns at once, so no break is needed; codes without a case do nothing. For
        // 417793, msg.obj must hold a String.
        switch (message.what) {
            case 417793:
                String str = (String) message.obj;
                activity.parseUpdateResponse(str);
                return;
            case 417795:
                activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
                return;
            case 417796:
                activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
                return;
            case 417794:
                activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
        }
    }
}
