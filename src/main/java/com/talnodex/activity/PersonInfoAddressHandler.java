/*
 * Dispatches messages for PersonInfoAddressActivity. Code 417793 passes the response string to
 * handleSaveResult, and 417794, 417795 and 417796 each show a toast from a string resource; any
 * other code is ignored.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class PersonInfoAddressHandler extends Handler {
    final PersonInfoAddressActivity activity;


    PersonInfoAddressHandler(PersonInfoAddressActivity personInfoAddressActivity) {
        activity = personInfoAddressActivity;
    }


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 417793:
                // msg.obj must be a String for this code, as PersonInfoAddressResponseHandler sets
                // it; any other type throws ClassCastException.
                String s = (String) message.obj;
                activity.handleSaveResult(s);
                break;

            case 417794:
                activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
                break;

            case 417795:
                activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
                break;

            case 417796:
                activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
                break;
        }
    }
}
