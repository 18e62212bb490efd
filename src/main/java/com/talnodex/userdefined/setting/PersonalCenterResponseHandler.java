package com.talnodex.userdefined.setting;

import android.os.Message;

import com.talnodex.log.Logger;
import com.talnodex.http.JsonResponseHandler;

import org.apache.http.Header;

/**
 * Forwards request results to the activity handler. Success sends the body with 417793. Failure
 * sends the error body with 417795, which PersonalCenterHandler shows only as a generic network
 * error.
 */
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
    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable error) {
        Logger.info("PersonalCenterActivity", "网络请求返回值:" + arg0);
        Message message = activity.handler.obtainMessage();
        message.obj = arg2;
        message.what = 417795;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, String arg2) {
        Logger.info("PersonalCenterActivity", "网络请求返回值:" + arg2);
        Message message = activity.handler.obtainMessage();
        message.obj = arg2;
        message.what = 417793;
        activity.handler.sendMessage(message);
    }
}
