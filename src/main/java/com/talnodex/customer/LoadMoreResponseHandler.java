/*
 * HTTP callback for a load-more page of work-circle posts. It parses the response through
 * WorkCircleManager.parseImData, which also stores each post, and reports to the manager's
 * listener with code 101 on success or 102 on failure.
 */
package com.talnodex.customer;

import android.os.Message;
import android.text.TextUtils;

import org.apache.http.Header;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

class LoadMoreResponseHandler extends JsonResponseHandler
{

    final WorkCircleManager manager;

    LoadMoreResponseHandler(WorkCircleManager workcirclemanager)
    {
        manager = workcirclemanager;
    }

    public void onSuccess(int statusCode, Header headers[], String response)
    {
        Logger.info("IMWork", (new StringBuilder("response: ")).append(response).toString());
        Message message = new Message();
        message.what = 101;
        if (!TextUtils.isEmpty(response))
        {
            // An empty response leaves obj null rather than holding an empty list.
            message.obj = manager.parseImData(response);
        }
        // With no listener the result is dropped, but the parsed posts have already been saved.
        if (manager.mHandlerListener != null)
            manager.mHandlerListener.onResult(message);
    }

    public void onFailure(int statusCode, Header headers[], String response, Throwable throwable)
    {
        Logger.info("IMWork", (new StringBuilder("response: ")).append(response).toString());
        Message message = new Message();
        message.what = 102;
        if (manager.mHandlerListener != null)
        {
            manager.mHandlerListener.onResult(message);
        }
    }
}
