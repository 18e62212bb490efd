/*
 * Handles the reply to the query for the user's own visit history. On success, the body, the
 * SyncListener and the keyword go to VisitPlanTools.parseSelfVisitHistory with the fixed arguments
 * true, null, false and 0. On failure, SyncResult(false, keyword) is reported when a listener was
 * given.
 */
package com.talnodex.customer;

import android.util.Log;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.sync.SyncListener;

import org.apache.http.Header;

final class VisitHistoryHandler extends JsonResponseHandler {

    final SyncListener callback;
    final String keyword;

    VisitHistoryHandler(SyncListener callback, String keyword) {
        this.callback = callback;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info(VisitPlanTools.TAG, "查询自己的拜访历史 success responseString=" + responseString);
        VisitPlanTools.parseSelfVisitHistory(responseString, callback, keyword, true, null, false, 0L);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.error(VisitPlanTools.TAG, "pullServerDataToLocal fail2: " + Log.getStackTraceString(throwable));
        // The listener is optional, so without one a failure is only logged.
        if(callback != null){
        	callback.SyncResult(false, keyword);
        }
    }
}
