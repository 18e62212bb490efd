/*
 * Receives the reply to the server time request that AutoSyncService sends. When the body is
 * non-empty, it passes that body to clearHistoryData to purge expired customers and notices, then
 * refreshes the notice notification. Failures are ignored, so nothing is purged on that run.
 */
package com.talnodex.sync;

import org.apache.http.Header;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.userdefined.pushreceiver.NotificationHelper;

/**
 * 自动同步获取服务器时间的回调，清除过期的数据
 */
class AutoSyncCallback extends JsonResponseHandler {

    final AutoSyncService service;

    AutoSyncCallback(AutoSyncService service) {
        super();
        this.service = service;
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, String responseString,
                          Throwable paramThrowable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] paramArrayOfHeader, String responseString) {
        if (!"".equals(responseString)) {
            service.clearHistoryData(responseString);
            NotificationHelper.refreshNoticeNotification(service.getApplicationContext(), false);
        }
    }
}
