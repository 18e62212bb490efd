/*
 * Handles the reply to ShareModulesThread's request by printing a success or failure line to
 * standard output. No result reaches ModuleManager or the caller.
 */
package com.talnodex.customer;

import org.apache.http.Header;

import com.talnodex.http.JsonResponseHandler;

    class ShareModulesResponseHandler extends JsonResponseHandler
    {

        @Override
        public void onFailure(int statusCode, Header[] headers, String result, Throwable e)
        {
            System.out.println("setCircleShareManager faild");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String data)
        {
            System.out.println("setCircleShareManager success");
        }

        final ShareModulesThread thread;

        ShareModulesResponseHandler(ShareModulesThread shareModulesThread)
        {
            thread = shareModulesThread;
        }
}
