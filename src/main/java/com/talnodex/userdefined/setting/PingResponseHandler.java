/*
 * Reports a reachability check to SystemStateActivity. Both callbacks send code 3 to the
 * activity's handler with a Bundle whose "ping" boolean is true on success and false on failure.
 * Status, headers and body are not passed on, so the receiver sees only that flag.
 */
package com.talnodex.userdefined.setting;

import android.os.Bundle;
import android.os.Message;

import com.talnodex.http.JsonResponseHandler;

import org.apache.http.Header;

class PingResponseHandler extends JsonResponseHandler {
    final SystemStateActivity activity;

    PingResponseHandler(SystemStateActivity systemStateActivity) {
        this.activity = systemStateActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        Bundle data = new Bundle();
        Message msg = activity.handler.obtainMessage();
        data.putBoolean("ping", false);
        // The flag travels in setData rather than obj, so the receiver must read it through
        // getData().
        msg.setData(data);
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Bundle data = new Bundle();
        Message msg = activity.handler.obtainMessage();
        data.putBoolean("ping", true);
        msg.setData(data);
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }
}
