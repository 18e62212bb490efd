/*
 * Handles the reply to CircleAuthThread's request by printing a success or failure line to
 * standard output. Nothing is passed back to ModuleManager or the caller, so callers never see the
 * result.
 */
package com.talnodex.customer;

import org.apache.http.Header;

import com.talnodex.http.JsonResponseHandler;

    class CircleAuthResponseHandler extends JsonResponseHandler
    {

        @Override
        public void onFailure(int statusCode, Header[] headers, String result, Throwable e)
        {
            System.out.println("setCircleAuthManager faild");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String data)
        {
            System.out.println("setCircleAuthManager success");
        }

        final CircleAuthThread thread;

        CircleAuthResponseHandler(CircleAuthThread circleAuthThread)
        {
            thread = circleAuthThread;
        }
}
