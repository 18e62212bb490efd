/*
 * Handles the reply to the subordinate visit history query over a time range. On success, the
 * body, the day callback, endTime and a flag go to VisitPlanTools.parseSelfVisitHistory; the flag
 * is true when startTime is not after endTime. On failure, the callback is asked to reload day
 * plans.
 */
package com.talnodex.customer;

import android.util.Log;

import com.talnodex.fragment.VisitDayCallback;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

final class VisitHistoryRangeHandler extends JsonResponseHandler {

    final long startTime;
    final long endTime;
    final VisitDayCallback callback;

    VisitHistoryRangeHandler(long startTime, long endTime, VisitDayCallback callback) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info(VisitPlanTools.TAG, "查询下属拜访历史 "+" success responseString=" + responseString);
        // Equal start and end times count as a valid range, so the flag is true for a single
        // instant.
        boolean mayBeCancel = startTime <= endTime;
        VisitPlanTools.parseSelfVisitHistory(responseString, null, null, false, callback, mayBeCancel, endTime);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.error(VisitPlanTools.TAG, "查询下属拜访历史 "+" 错误: " + Log.getStackTraceString(throwable));
        callback.reloadDayPlans();
    }
}
