/*
 * Runs on the thread that created it and turns status codes from IntegralResponseHandler into
 * actions on the points record screen. A success code passes the response string to
 * handleResponse. The three error codes each show a toast with their own string resource. Any
 * other code is ignored.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class IntegralMessageHandler extends Handler {

    final IntegralRecordActivity activity;

    IntegralMessageHandler(IntegralRecordActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 417793: // request succeeded
                // msg.obj must be the String response body, because it is cast without a check.
                activity.handleResponse((String) msg.obj);
                break;
            case 417794: // request timed out
                activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
                break;
            case 417795: // network error
                activity.showToast(activity.getResources()
                        .getString(R.string.log_in_net_error));
                break;
            case 417796: // no network
                activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
                break;
        }
    }
}
