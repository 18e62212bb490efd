/*
 * Default handler for uploaded requests. It reads the server's JSON reply and updates two local
 * stores keyed by the request's ID: the operator status record and the work-plan table.
 * handleResponse treats result -990 or -99 as a network failure, records a failing status and
 * returns false, so the base class flags the record offline. Any other parsable, non-empty reply
 * updates the work plan and status and returns true, so the record is deleted. handleFailure
 * removes matching work-plan rows and records a failing status.
 */
package com.talnodex.offline.handler;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.customer.WorkPlanManager;
import com.talnodex.dao.WorkPlanItem;
import com.talnodex.entity.RequestInfo;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.offline.AbstractOfflineResponseHandler;
import com.talnodex.util.db.DbOperator;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalResponseHandler extends AbstractOfflineResponseHandler {

    private Context context;

    private OperatorRecordHandler statusDao = null;
    private WorkPlanManager workPlanDao = null;

    public NormalResponseHandler(Context context, RequestInfo requestInfo) {
        super(context, requestInfo);
        this.context = context;
        statusDao = new OperatorRecordHandler(context);
        workPlanDao = new WorkPlanManager(context);
    }

    @Override
    public boolean handleResponse(int statusCode, Header[] headers, String responseString, RequestInfo requestInfo) {
        boolean canResolve = false;
        try {
            // An empty or null reply skips everything and returns false, so the record is kept and
            // flagged offline.
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject responseJson = new JSONObject(responseString);
                if (responseJson.has("result")) {
                    int result = responseJson.getInt("result");
                    // Returns before handleSuccess, so the work plan is left untouched for these
                    // two codes.
                    if (result == -990 || result == -99) {
                        // 网络不可达，需要设置离线
                        handleOperatorStatus(requestInfo, null, context.getString(R.string.network_exception));
                        return false;
                    }
                }
                // Runs for any other parsed reply, including non-zero error results;
                // dealWithWorkPlan decides between deleting and updating the plan.
                handleSuccess(requestInfo, responseJson);
                handleOperatorStatus(requestInfo, responseJson, "");
                return true;
            }
        } catch (JSONException e) {
            Logger.debug("NormalResponseHandler", responseString + ", " + Log.getStackTraceString(e));
            // An unparsable reply counts as resolved and returns true, so the record is deleted
            // rather than kept for retry.
            canResolve = true;
        }
        return canResolve;
    }

    /**
     * Exceptions are swallowed here, so a work-plan problem never changes handleResponse's return
     * value.
     */
    private void handleSuccess(RequestInfo requestInfo, JSONObject json) {
        try {
            String function = requestInfo.getFunction();
            if (hasWorkPlan(function)) {
                dealWithWorkPlan(requestInfo, json);
            }
        } catch (Exception e) {
            Logger.info("NormalResponseHandler", "handleServiceSuccess exception : " + Log.getStackTraceString(e));
        }
    }

    /**
     * Loads every plan item on each call and matches new_content against the function code. Both
     * callers catch Exception, so an error raised here is only logged.
     */
    private boolean hasWorkPlan(String function) {
        List<WorkPlanItem> requests = workPlanDao.getAllPlanItems();
        for (WorkPlanItem request : requests) {
            if (request.getNew_content().equals(function)) {
                return true;
            }
        }
        return false;
    }

    private void dealWithWorkPlan(RequestInfo requestInfo, JSONObject json) {
        try {
            // The result is compared as text, so 0 and "0" both mean success. Any other value,
            // such as 5, deletes the plan rows whose records column equals the request ID. A reply
            // with no result updates the plan instead.
            if (json.has("result") && !json.get("result").toString().equals("0")) {
                workPlanDao.deleteWorkPlanByRecords(String.valueOf(requestInfo.getId()));
            } else {
                updateWorkPlan(json, String.valueOf(requestInfo.getId()));
            }
        } catch (JSONException e) {
            Logger.info("NormalResponseHandler", "[NormalRespnse] dealWithWorkPlan json exception : " + e.toString());
        }
    }

    private void updateWorkPlan(JSONObject json, String id) {
        try {
            if (json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                // actionType is dropped so it is not copied into the row.
                if (data.has("actionType")) {
                    data.remove("actionType");
                }
                Iterator<String> iter = data.keys();
                ContentValues values = new ContentValues();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // Each remaining key of data is stored as a string in the row whose records
                    // column matches the request ID.
                    values.put(key, data.getString(key));
                }
                DbOperator.getInstance(context).update("v30_bd_workplan", values, "records=?", new String[]{id});
            }
        } catch (JSONException e) {
            Logger.info("NormalResponseHandler", "[NormalRespnse] dealWithSuccessWorkPlan json exception : " + e.toString());
        }
    }

    private void handleOperatorStatus(RequestInfo requestInfo, JSONObject json, String desc) {
        try {
            // Worked defaults: with no JSON, a normal code starts at tag 1 and writes "1", and a
            // reversed code starts at tag 0, which is not 1, and also writes "1". So every no-JSON
            // call records status "1".
            int tag = 0;
            String function = requestInfo.getFunction();
            // 功能号33、53、54、203的结果状态与其他功能号相反
            if (!function.equals("33") && !function.equals("53") && !function.equals("54") && !function.equals("203")) {
                tag = 1;
            }
            if (json != null) {
                try {
                    if (json.has("result")) {
                        // A server result replaces the default. For normal codes, result 0 writes
                        // "0" and anything else writes "1". For the reversed codes, result 1
                        // writes "0" and anything else writes "1".
                        tag = json.getInt("result");
                    }
                    if (json.has("desc")) {
                        desc = json.getString("desc");
                    }
                } catch (JSONException e) {
                    Logger.info("NormalResponseHandler", "[NormalRespnse] handleOperatorStatus json exception : " + Log.getStackTraceString(e));
                }
            }
            if (!function.equals("33") && !function.equals("53") && !function.equals("54") && !function.equals("203")) {
                if (tag == 0) {
                    statusDao.updateRecordStatus(String.valueOf(requestInfo.getId()), "0", desc);
                } else {
                    statusDao.updateRecordStatus(String.valueOf(requestInfo.getId()), "1", desc);
                }
            } else {
                if (tag == 1) {
                    statusDao.updateRecordStatus(String.valueOf(requestInfo.getId()), "0", desc);
                } else {
                    statusDao.updateRecordStatus(String.valueOf(requestInfo.getId()), "1", desc);
                }
            }
        } catch (Exception e) {
            Logger.info("NormalResponseHandler", "[NormalRespnse] handleOperatorStatus exception : " + e.toString());
        }
    }

    @Override
    public void handleFailure(int statusCode, Header[] headers, String responseString, RequestInfo requestInfo, Throwable throwable) {
        // Work-plan rows are removed first, then the status is set to "1" with the network-failure
        // message.
        handleServiceError(requestInfo, responseString);
        handleOperatorStatus(requestInfo, null, context.getString(R.string.network_ungelivable));
    }

    private void handleServiceError(RequestInfo requestInfo, String responseString) {
        try {
            String function = requestInfo.getFunction();
            if (hasWorkPlan(function)) {
                workPlanDao.deleteWorkPlanByRecords(String.valueOf(requestInfo.getId()));
            }
        } catch (Exception e) {
            Logger.info("NormalResponseHandler", "[NormalRespnse] handlerServiceError exception : " + e.toString());
        }
    }

}
