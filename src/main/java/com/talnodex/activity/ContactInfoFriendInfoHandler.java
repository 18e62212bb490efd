/*
 * Receives the HTTP response for a friend-info request and relays it to the supplied SyncListener.
 * Success passes true with the raw JSON, and failure passes false with the response body. Both
 * outcomes are logged, and with a null listener the result is only logged.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.util.Log;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.sync.SyncListener;

import org.apache.http.Header;

/**
 * 拉取用户信息
 */
final class ContactInfoFriendInfoHandler extends JsonResponseHandler {

    /**
     * 界面实例
     */
    final ContactInfoActivity activity;

    /**
     * 同步监听接口
     */
    private SyncListener syncListener = null;

    /**
     * 构造
     */
    public ContactInfoFriendInfoHandler(ContactInfoActivity activity, SyncListener syncListener) {
        this.activity = activity;
        this.syncListener = syncListener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
        Logger.info("Test", "fetchIMFriendInfo fail: " + res + ", " + statusCode);
        if (syncListener != null) {
            syncListener.SyncResult(false, res);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onSuccess(int statusCode, Header[] headers, String json) {

        // The try block covers the log call and the listener call. If the listener throws while
        // handling success, the same listener is then told of a failure with the exception
        // message.
        try {
            Logger.info("Test", "fetchIMFriendInfo: " + json);

            if (syncListener != null) {
                syncListener.SyncResult(true, json);
            }
        } catch (Exception e) {
            Logger.info("Test", "fetchIMFriendInfo exception: " + Log.getStackTraceString(e));
            e.printStackTrace();
            if (syncListener != null) {
                syncListener.SyncResult(false, e.getMessage());
            }
        }
    }

}
