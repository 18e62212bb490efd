/*
 * HTTP callback for a work-circle refresh that decides whether the server page is full or must be
 * topped up from local storage. It parses and stores the posts through
 * WorkCircleManager.parseImData and reports to the manager's listener.
 */
package com.talnodex.customer;

import android.os.Message;

import java.util.List;

import org.apache.http.Header;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;

class RefreshResponseHandler extends JsonResponseHandler
{

    final WorkCircleManager manager;
    final String queryUserId;

    RefreshResponseHandler(WorkCircleManager workcirclemanager, String userId)
    {
        manager = workcirclemanager;
        queryUserId = userId;
    }

    public void onSuccess(int statusCode, Header headers[], String response)
    {
        Logger.debug("IMWorkFragment", (new StringBuilder("refresh: ")).append(response).toString());
        Logger.info("IMWork", (new StringBuilder("response: ")).append(response).toString());
        List list = manager.parseImData(response);
        // No posts: code 104 is sent with no list.
        if (list.isEmpty())
        {
            Message message = new Message();
            message.what = 104;
            if (manager.mHandlerListener != null)
            {
                manager.mHandlerListener.onResult(message);
            }
        } else
        {
            Message message = new Message();
            message.what = 100;
            // A full page of 10 or more is posted as is with arg1 1. A shorter page, say 4 posts,
            // sets arg1 0, marks in the preference that local rows remain, and posts up to 10
            // local rows for queryUserId instead, which also requests their comment updates.
            if (list != null && list.size() >= 10)
            {
                message.arg1 = 1;
                message.obj = list;
            } else
            {
                message.arg1 = 0;
                PreferenceHelper.getInstance(manager.activity).putBoolean("share_workcircle_localmore", true);
                message.obj = manager.queryLocalWorkInfosByLogin(String.valueOf(10), queryUserId);
            }
            if (manager.mHandlerListener != null)
            {
                manager.mHandlerListener.onResult(message);
                return;
            }
        }
    }

    public void onFailure(int statusCode, Header headers[], String response, Throwable throwable)
    {
        Logger.info("IMWork", (new StringBuilder("response: ")).append(response).toString());
        Message message = new Message();
        // Failure uses the same code 102 as a failed load-more.
        message.what = 102;
        if (manager.mHandlerListener != null)
        {
            manager.mHandlerListener.onResult(message);
        }
    }
}
