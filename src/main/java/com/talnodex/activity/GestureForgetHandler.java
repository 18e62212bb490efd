/*
 * Processes results of a background request for the forgot-gesture screen on the handler's thread:
 * the verify button is re-enabled, the message code picks a toast, response handling or a jump to
 * the loading screen, and progress is dismissed. Three codes show fixed string resources, one
 * shows the error text carried in msg.obj, and unknown codes get only the shared steps.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class GestureForgetHandler extends Handler {
    final GestureForgetActivity activity;

    GestureForgetHandler(GestureForgetActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg)
    {
        // Re-enabled before the switch so every message, unknown codes included, lets the user try
        // again.
        activity.verify.setEnabled(true);
        switch (msg.what)
        {
            case 417794:
                activity.showToastInfo(
                        activity.getResources().getString(
                                R.string.log_in_time_out));
                break;
            case 417795:
                activity.showToastInfo(
                        activity.getResources().getString(
                                R.string.log_in_net_error));
                break;
            case 417796:
                activity.showToastInfo(
                        activity.getResources().getString(
                                R.string.log_in_no_net));
                break;
            case 417798:
                Intent intent = new Intent(activity, LoadingActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 417799:
                String error = (String)msg.obj;
                activity.showToastInfo(error);
                break;
            case 417793:
                activity.dealWithResponse((String) msg.obj);
                break;
            default:
                break;
        }
        activity.dissmissProgress();
    }
}
