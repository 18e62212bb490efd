/*
 * Handles the reply to the subordinate visit plan query and carries the request's context,
 * listener, employee code, month and plan type. On success, all of these and the body go to
 * VisitPlanTools.parseSubVisitPlan. On failure, the stack trace is logged and, when a listener
 * exists, SyncResult(false, employeeCode) is reported, keyed by employee code alone.
 */
package com.talnodex.customer;

import android.content.Context;
import android.util.Log;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.sync.SyncListener;

import org.apache.http.Header;

final class VisitPlanHandler extends JsonResponseHandler {

    final Context context;
    final SyncListener callback;
    final String employeeCode;
    final String month;
    final String planType;

    VisitPlanHandler(Context context, SyncListener callback, String employeeCode, String month, String planType) {
        this.context = context;
        this.callback = callback;
        this.employeeCode = employeeCode;
        this.month = month;
        this.planType = planType;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info(VisitPlanTools.TAG, "查询下属拜访计划 success responseString=" + responseString);
        VisitPlanTools.parseSubVisitPlan(context, responseString, callback, employeeCode, month, planType);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.error(VisitPlanTools.TAG, "pullServerDataToLocal fail2: " + Log.getStackTraceString(throwable));
        // The listener is optional; without one a failure is only logged and nobody is told.
        if(callback != null){
        	callback.SyncResult(false,employeeCode);
        }
    }
}
