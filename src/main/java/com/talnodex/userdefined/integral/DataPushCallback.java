/*
 * Handles the reply to the points-summary post from IntegralHelper.pushIntegral by logging it: the
 * status code on failure and the body on success, with nothing stored or retried.
 */
package com.talnodex.userdefined.integral;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

final class DataPushCallback extends JsonResponseHandler {
    @Override
    public boolean isDemo() {
        return false;
    }

    @Override
    public void onFailure(int code, Header[] ah, String s, Throwable e) {
        Logger.error("IntegralHelper", "pushDataToServer网络请求返回值:" + code);
    }

    @Override
    public void onSuccess(int code, Header[] ah, String s) {
        Logger.info("IntegralHelper", "pushDataToServer网络请求返回值:" + s);
    }
};
