/*
 * Manages one customer's plans in the local v40_customer_detail_plan table, and that customer's
 * place in the visit plans in v30_visitplan_tb. When the network is up, syncPlans fetches plans
 * through PlanSyncHandler, which stores them via upsertPlan and reports through mHandlerListener;
 * offline, it reports the stored plans directly. Local edits stamp updateon with the current time,
 * and upsertPlan overwrites a row only when its stored updateon is older, so the newest write
 * wins. customerCode is shared by every query here and by PlanSyncHandler and VisitPlanLoader, so
 * it must be set before they run.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.CustomerPlan;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CustomerPlanManager extends BaseDao {
    /**
     * Customer whose plans are read and written. The two-argument constructor leaves it null until
     * setCustomerCode is called.
     */
    String customerCode;
    /**
     * Created only by the two-argument constructor, and updateVisitPlanCustomers needs it, so that
     * method requires an instance built that way.
     */
    private VisitPlanManager visitPlanStore;

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public CustomerPlanManager(Context mContext, MessageReceiver aHandlerListener, String customerCode) {
        super(mContext, aHandlerListener);
        this.customerCode = customerCode;
    }

    public CustomerPlanManager(Context mContext, MessageReceiver aHandlerListener) {
        super(mContext, aHandlerListener);
        visitPlanStore = new VisitPlanManager(mContext, true);
    }

    public void syncPlans() {
        if (TimeUtils.isNetworkAvailable(mContext)) {
            RequestParams params = new RequestParams();
            params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
            params.put("entCode", PreferenceHelper.getEntCode());
            params.put("customerCode", customerCode);
            SOSApplication.getAppManager().request(mContext, ApiUrls.getCustomerVisitPlanAndWorkTaskUrl(), params, new PlanSyncHandler(this));
        } else {
            // offline: answer with the locally stored plans
            Message msg = new Message();
            List<CustomerPlan> plans = this.queryPlans();
            if (null == plans || plans.size() == 0) {
                // An empty local result gives 279 with an empty list; otherwise 277 with the
                // plans.
                msg.what = 279;
            } else {
                msg.what = 277;
            }
            msg.obj = plans;
            if (null != mHandlerListener) {
                mHandlerListener.onResult(msg);
            }
        }
    }

    /**
     * Type "0" plans match on customer, employee and date, while any other type matches a type '1'
     * row by customer and taskCode; type must not be null. An existing row is updated only when
     * the incoming updateon is strictly greater: with a stored 1000, an incoming 1000 leaves the
     * row unchanged and 1001 replaces it. With no match, cv is inserted as given, so cv must hold
     * the key columns itself.
     */
    public void upsertPlan(String taskCode, String type, String customerCode, String employeeCode, String planDate, long updateon, ContentValues cv) {
        String where;
        String[] whereValue;
        if (type.equals("0")) {
            where = "customerCode=? and employeeCode=? and planDate=? and type=\'0\'";
            whereValue = new String[]{customerCode, employeeCode, planDate};
        } else {
            where = "customerCode=? and taskCode=? and type=\'1\'";
            whereValue = new String[]{customerCode, taskCode};
        }

        Cursor cursor = mDbOperator.query("v40_customer_detail_plan", null, where, whereValue, null, null, null);
        if (null != cursor) {
            // Only the first matching row is compared, and it is updated by its id.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                long storedUpdateon = cursor.getLong(cursor.getColumnIndex("updateon"));
                if (storedUpdateon < updateon) {
                    mDbOperator.update("v40_customer_detail_plan", cv, "id=?", new String[]{id});
                }
            } else {
                mDbOperator.insert("v40_customer_detail_plan", null, cv);
            }

            cursor.close();
        }
    }

    /**
     * Each date is stored as type "0" for the current employee with isCancel "0", so re-adding a
     * cancelled date restores it, as long as its new timestamp beats the stored one. The timestamp
     * is taken per date.
     */
    public void addPlanDates(List<String> planDates) {
        String isCancel = "0";
        for (String planDate : planDates) {
            long updateon = (new Date()).getTime();
            ContentValues cv = new ContentValues();
            cv.put("customerCode", customerCode);
            cv.put("planDate", planDate);
            cv.put("isCancel", isCancel);
            cv.put("updateon", updateon);
            cv.put("employeeCode", PreferenceHelper.getEmpCode());
            cv.put("type", "0");
            upsertPlan("", "0", customerCode,
                    PreferenceHelper.getEmpCode(), planDate, updateon, cv);
        }
    }

    /**
     * Returns two groups, sorted together by planDate ascending. The first is the customer's
     * uncancelled type '0' plans dated from today's start on. The second is uncancelled type '1'
     * tasks whose taskStatus is not '2', whatever their date. own is true when the row's
     * employeeCode equals the current employee code. The list is empty rather than null when
     * nothing matches.
     */
    public List<CustomerPlan> queryPlans() {
        List<CustomerPlan> plans = new ArrayList<CustomerPlan>();
        Cursor cursor = mDbOperator.query("v40_customer_detail_plan", null,
                "(planDate >= ? and type=\'0\' and isCancel=\'0\' and customerCode = ?) or (isCancel=\'0\' and customerCode = ? and type=\'1\' and taskStatus <> \'2\')",
                new String[]{TimeUtils.todayStartMillis() + "", customerCode, customerCode}, null, null, "planDate asc");
        if (null != cursor) {
            CustomerPlan plan;
            while (cursor.moveToNext()) {
                plan = new CustomerPlan();
                plan.setId(cursor.getString(cursor.getColumnIndex("id")));
                plan.setPlanDate(cursor.getLong(cursor.getColumnIndex("planDate")));
                plan.setEmployeeName(cursor.getString(cursor.getColumnIndex("employeeName")));
                plan.setEmployeeDept(cursor.getString(cursor.getColumnIndex("deptName")));
                String employeeCode = cursor.getString(cursor.getColumnIndex("employeeCode"));
                plan.setEmployeeCode(employeeCode);
                if (employeeCode.equals(PreferenceHelper.getEmpCode())) {
                    plan.setOwn(true);
                } else {
                    plan.setOwn(false);
                }
                plan.setUpdateon(cursor.getLong(cursor.getColumnIndex("updateon")));
                plan.setType(cursor.getString(cursor.getColumnIndex("type")));
                plan.setCreateEmployeeCode(cursor.getString(cursor.getColumnIndex("createEmployeeCode")));
                plan.setTaskCode(cursor.getString(cursor.getColumnIndex("taskCode")));
                plan.setTaskTitle(cursor.getString(cursor.getColumnIndex("taskTitle")));
                plan.setTaskStatus(cursor.getString(cursor.getColumnIndex("taskStatus")));
                plan.setCancelState(cursor.getString(cursor.getColumnIndex("cancelState")));
                plans.add(plan);
            }
            cursor.close();
        }
        return plans;
    }

    /**
     * code is matched against the id column. Bumping updateon stops a later sync carrying an older
     * server timestamp from overwriting this change, because upsertPlan only replaces rows with a
     * strictly newer value.
     */
    public void updatePlanStatus(String status, String code) {
        ContentValues values = new ContentValues();
        values.put("taskStatus", status);
        values.put("updateon", (new Date()).getTime());
        mDbOperator.update("v40_customer_detail_plan", values, "id=?", new String[]{code});
    }

    /**
     * The row stays in the table, but isCancel '1' drops it from queryPlans.
     */
    public void cancelPlan(String code) {
        ContentValues values = new ContentValues();
        values.put("updateon", (new Date()).getTime());
        values.put("isCancel", "1");
        mDbOperator.update("v40_customer_detail_plan", values, "id=?", new String[]{code});
    }

    /**
     * Takes the first visit plan on the same planDate and splits its comma list. The codes that
     * remain and the ones removed are passed to visitPlanStore. With customerCodes "A,B,C" and
     * customerCode "B", customerCodes becomes "A,C" and successCodes becomes "B".
     */
    public void updateVisitPlanCustomers(CustomerPlan plan) {
        long planDate = plan.getPlanDate();
        Cursor cursor = mDbOperator.query("v30_visitplan_tb", null, "planDate = ?", new String[]{planDate + ""}, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String strSpotCustomerCodes = cursor.getString(cursor.getColumnIndex("customerCodes"));
                List<String> spotCustomers = Arrays.asList(strSpotCustomerCodes.split(","));
                String customerCodes = "";
                String successCodes = "";
                int size = spotCustomers.size();
                for (int i = 0; i < size; i++) {
                    if (!spotCustomers.get(i).equals(customerCode)) {
                        customerCodes += spotCustomers.get(i);
                        if (i + 1 < size) {
                            customerCodes += ",";
                        }
                    } else {
                        successCodes += spotCustomers.get(i) + ",";
                    }
                }
                // Drops the trailing comma that each removed code added.
                if (!TextUtils.isEmpty(successCodes)) {
                    successCodes = successCodes.substring(0, successCodes.length() - 1);
                }
                visitPlanStore.updatePlanCustomers(planDate + "", code, customerCodes, successCodes);
            }
            cursor.close();
        }
    }

    /**
     * Loads the visit plans that contain customerCode on a VisitPlanLoader thread; results arrive
     * through mHandlerListener with what 276.
     */
    public void loadVisitPlans() {
        new VisitPlanLoader(this).start();
    }

    /**
     * For each plan code, removes customerCode from that plan's list and deletes the plan when no
     * code remains. A missing row yields an empty list, so its delete matches nothing.
     */
    public void removeCustomerFromVisitPlans(List<String> planCodes) {
        for (String code : planCodes) {
            Cursor cursor = mDbOperator.query("v30_visitplan_tb", null, "code=?", new String[]{code}, null, null, null);
            if (null != cursor) {
                String customerCodes = "";
                if (cursor.moveToFirst()) {
                    customerCodes = cursor.getString(cursor.getColumnIndex("customerCodes"));
                }
                cursor.close();
                List<String> spotCustomers = Arrays.asList(customerCodes.split(","));
                int size = spotCustomers.size();
                customerCodes = "";
                for (int i = 0; i < size; i++) {
                    if (!spotCustomers.get(i).equals(customerCode)) {
                        customerCodes += spotCustomers.get(i);
                        if (i + 1 < size) {
                            customerCodes += ",";
                        }
                    }
                }
                if (TextUtils.isEmpty(customerCodes)) {
                    mDbOperator.delete("v30_visitplan_tb", "code=?", new String[]{code});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("customerCodes", customerCodes);
                    mDbOperator.update("v30_visitplan_tb", values, "code=?", new String[]{code});
                }
            }
        }
    }
}
