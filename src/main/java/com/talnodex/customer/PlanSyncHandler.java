/*
 * Handles the server response to CustomerPlanManager.syncPlans and reports to the manager's
 * mHandlerListener with a Message. A failure reports the locally stored plans with what 278. A
 * response with result "0" and a non-empty data array is written through upsertPlan, then answered
 * with the re-queried, date-sorted plans and what 277. An empty array deletes the customer's local
 * plans. Every other outcome reports 279.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.os.Message;

import com.talnodex.dao.CustomerPlan;
import com.talnodex.http.JsonResponseHandler;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlanSyncHandler extends JsonResponseHandler {

    final CustomerPlanManager manager;

    PlanSyncHandler(CustomerPlanManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onFailure(int i, Header[] headers, String strResult, Throwable throwable) {
        Message msg = new Message();
        msg.what = 278;
        msg.obj = manager.queryPlans();
        if (null != manager.mHandlerListener) {
            manager.mHandlerListener.onResult(msg);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String strResult) {
        parseResponse(strResult);
    }

    private void parseResponse(String strResult) {
        Message msg = new Message();
        // 279 is the default, so a missing or non-"0" result, an empty data value or a parse error
        // all report 279 with a null obj.
        msg.what = 279;
        try {
            JSONObject jsResult = new JSONObject(strResult);
            if (jsResult.has("result") && jsResult.getString("result").equals("0")) {
                if (jsResult.get("data").toString().isEmpty()) {
                    msg.what = 279;
                } else {
                    JSONArray jsonarray = jsResult.getJSONArray("data");
                    if (jsonarray.length() == 0) {
                        msg.what = 279;
                        // An empty array clears every local plan row for the customer, including
                        // rows edited locally.
                        manager.mDbOperator.delete("v40_customer_detail_plan", "customerCode=?", new String[]{manager.customerCode});
                    } else {
                        msg.obj = syncAndLoadPlans(jsonarray);
                        msg.what = 277;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != manager.mHandlerListener) {
            manager.mHandlerListener.onResult(msg);
        }
    }

    /**
     * Each item is stored for manager.customerCode with isCancel "0", and missing string fields
     * become empty strings. An item without updateon gets 0, which still inserts new rows but
     * never replaces an existing one, since upsertPlan needs a strictly newer value. A malformed
     * item is skipped and the rest continue.
     */
    private void savePlans(JSONArray jsonarray) {
        String planDate;
        String employeeCode;
        String employeeName;
        String deptName;
        String type;
        String createon;
        String createEmployeeCode;
        String taskCode;
        String taskTitle;
        String taskStatus;
        String cancelState;
        long updateon;
        ContentValues contentValues;
        for (int i = 0; i < jsonarray.length(); i++) {
            try {
                JSONObject planItem = jsonarray.getJSONObject(i);
                planDate = getStringOrEmpty("planDate", planItem);
                employeeCode = getStringOrEmpty("employeeCode", planItem);
                employeeName = getStringOrEmpty("employeeName", planItem);
                deptName = getStringOrEmpty("deptName", planItem);
                type = getStringOrEmpty("type", planItem);
                createon = getStringOrEmpty("createon", planItem);
                createEmployeeCode = getStringOrEmpty("createEmployeeCode", planItem);
                taskCode = getStringOrEmpty("taskCode", planItem);
                taskTitle = getStringOrEmpty("taskTitle", planItem);
                taskStatus = getStringOrEmpty("taskStatus", planItem);
                cancelState = getStringOrEmpty("cancelState", planItem);
                if (planItem.has("updateon")) {
                    updateon = planItem.getLong("updateon");
                } else {
                    updateon = 0;
                }
                contentValues = new ContentValues();
                contentValues.put("customerCode", manager.customerCode);
                contentValues.put("planDate", planDate);
                contentValues.put("isCancel", "0");
                contentValues.put("updateon", updateon);
                contentValues.put("employeeCode", employeeCode);
                contentValues.put("employeeName", employeeName);
                contentValues.put("deptName", deptName);
                contentValues.put("type", type);
                contentValues.put("createon", createon);
                contentValues.put("createEmployeeCode", createEmployeeCode);
                contentValues.put("taskCode", taskCode);
                contentValues.put("taskTitle", taskTitle);
                contentValues.put("taskStatus", taskStatus);
                contentValues.put("cancelState", cancelState);

                manager.upsertPlan(taskCode, type, manager.customerCode, employeeCode, planDate, updateon, contentValues);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the key's string value, or an empty string when the key is absent or unreadable.
     */
    private String getStringOrEmpty(String key, JSONObject json) {
        String result = "";
        try {
            if (json.has(key)) {
                result = json.getString(key);
            }
        } catch (JSONException e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * queryPlans already orders by planDate, and the stable sort on the same key keeps that order.
     */
    private List<CustomerPlan> syncAndLoadPlans(JSONArray jsonarray) {
        savePlans(jsonarray);
        List<CustomerPlan> plans = manager.queryPlans();

        Collections.sort(plans, new PlanDateComparator(manager));

        return plans;
    }
}
