/*
 * Relays HTTP results for PersonInfoEditActivity to its handler as messages carrying the response
 * string. Success posts 417793, which PersonInfoEditHandler passes to saveUserInfo. Failure posts
 * 417795, which shows the log_in_net_error toast. isDemo returns false.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class PersonInfoEditResponseHandler extends JsonResponseHandler{
    final PersonInfoEditActivity activity;

    PersonInfoEditResponseHandler(PersonInfoEditActivity personInfoEditActivity) {
        activity = personInfoEditActivity;
    }


    @Override
    public boolean isDemo() {return false;}

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Only the status code is logged on failure, though the body still travels in msg.obj.
        Logger.info("PersonInfoEditActivity", (new StringBuilder("\u7F51\u7EDC\u8BF7\u6C42\u8FD4\u56DE\u503C:")).append(statusCode).toString());
        Message message = activity.handler.obtainMessage();
        message.obj = responseString;
        message.what = 417795;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Success logs the whole response body before posting it.
        Logger.info("PersonInfoEditActivity", (new StringBuilder("\u7F51\u7EDC\u8BF7\u6C42\u8FD4\u56DE\u503C:")).append(responseString).toString());
        Message message = activity.handler.obtainMessage();
        message.obj = responseString;
        message.what = 417793;
        activity.handler.sendMessage(message);
    }
}
