/*
 * Handles the HTTP reply to the subordinate task query: a successful JSON body is logged and
 * handed to VisitPlanTools.parseSubWorkTask, while a failure logs the stack trace and asks the
 * VisitDayCallback to reload day plans, so this class uses the callback only on the failure path.
 */
package com.talnodex.customer;

import android.util.Log;

import com.talnodex.fragment.VisitDayCallback;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

final class TaskHandler extends JsonResponseHandler {

    final VisitDayCallback callback;

    TaskHandler(VisitDayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info(VisitPlanTools.TAG, "查询下属任务 " + " success responseString=" + responseString);
        VisitPlanTools.parseSubWorkTask(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.error(VisitPlanTools.TAG, "查询下属任务 " + " 错误: " + Log.getStackTraceString(throwable));
        // Reloading lets the day view fall back to what it already has when the task query fails.
        callback.reloadDayPlans();
    }
}
