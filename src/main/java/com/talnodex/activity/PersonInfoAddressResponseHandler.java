/*
 * Relays HTTP results for PersonInfoAddressActivity to its handler as messages, so
 * handleSaveResult and the toasts run on that Handler's looper. Success posts 417793 and failure
 * posts 417795, and each carries the response string. isDemo returns false.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class PersonInfoAddressResponseHandler extends JsonResponseHandler {
    final PersonInfoAddressActivity activity;


    PersonInfoAddressResponseHandler(PersonInfoAddressActivity personInfoAddressActivity) {
        activity = personInfoAddressActivity;
    }


    @Override
    public boolean isDemo() {return false;}

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failure logs only the status code, while success logs the full response body.
        Logger.info("PersonInfoAddressActivity", (new StringBuilder("\u7F51\u7EDC\u8BF7\u6C42\u8FD4\u56DE\u503C:")).append(statusCode).toString());
        Message message = activity.handler.obtainMessage();
        message.obj = responseString;
        // PersonInfoAddressHandler maps 417795 to the log_in_net_error toast and ignores msg.obj
        // for that code.
        message.what = 417795;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info("PersonInfoAddressActivity", (new StringBuilder("\u7F51\u7EDC\u8BF7\u6C42\u8FD4\u56DE\u503C:")).append(responseString).toString());
        Message message = activity.handler.obtainMessage();
        message.obj = responseString;
        message.what = 417793;
        activity.handler.sendMessage(message);
    }
}
