/*
 * Bridges HTTP callbacks to PersonalCenterActivity's handler, so the response is processed on that
 * handler's thread. Success posts 417793 with the body. Failure posts 417795 with the error body,
 * whatever the status code or exception. These codes must match the cases in
 * PersonalCenterHandler.
 */
package com.talnodex.userdefined.setting;

import android.os.Message;

import com.talnodex.log.Logger;
import com.talnodex.http.JsonResponseHandler;

import org.apache.http.Header;

class PersonalCenterResponseHandler extends JsonResponseHandler {
    final PersonalCenterActivity activity;

    PersonalCenterResponseHandler(PersonalCenterActivity personalCenterActivity) {
        this.activity = personalCenterActivity;
    }

    @Override
    public boolean isDemo() {
        return false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        Logger.info("PersonalCenterActivity", "网络请求返回值:" + statusCode);
        // Only the status code is logged on failure; the throwable and headers are not passed on
        // to the handler.
        Message message = activity.handler.obtainMessage();
        message.obj = responseString;
        message.what = 417795;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info("PersonalCenterActivity", "网络请求返回值:" + responseString);
        Message message = activity.handler.obtainMessage();
        message.obj = responseString;
        message.what = 417793;
        activity.handler.sendMessage(message);
    }
}
