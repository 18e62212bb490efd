/*
 * Keeps approval applications and their approval steps in two local tables, v40_apply_info and
 * v40_apply_process_info, and reports results to the UI through EventBus events. Submitting an
 * application inserts its row locally, builds a JSON body and hands it, with any photo paths, to
 * an AsyncUploader. The uploader's saved-request callback then logs an operator record using the
 * type taken from the last built body. Loading methods run on new threads and read rows belonging
 * to, or not belonging to, the current employee code. They rebuild each application's approver
 * list from its comma-separated flow merged with the process rows, and sync and load paths end by
 * posting an event on the default EventBus.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.http.RequestParams;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.management.R;
import com.talnodex.messages.ApplyBean;
import com.talnodex.messages.ApproveBean;
import com.talnodex.messages.EventBusObject;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.sync.SyncCallback;
import com.talnodex.sync.SyncRequester;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbOperator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores approval applications locally, uploads them and posts the results as events.
 */
public class ApplyManager extends BaseDao implements UploadListener {

    Context context;
    /**
     * Overwritten with the application type each time buildRequestBody runs and read back in
     * onRequestSaved, so the logged record uses the type of the most recently built request; the
     * default applies only until a body has been built.
     */
    private String approveType = "1";
    /**
     * Form key under which the JSON body is sent in RequestParams.
     */
    private final String requestKey = "userExamineReqStr";

    public ApplyManager(Context context) {
        super(context);
        this.context = context;
    }

    public void submitApply(ApplyBean applyBean, List<String> photoList) {
        String photoUrl = "";
        for (int i = 0; i < photoList.size(); i++) {
            // The last path gets no trailing separator.
            if (i == photoList.size() - 1) {
                photoUrl += ("file:///" + photoList.get(i));
            } else {
                photoUrl += ("file:///" + photoList.get(i) + ";");
            }
        }
        applyBean.setPhoto(photoUrl);

        // buildRequestBody also inserts the local row, so the application is stored before the
        // upload is queued.
        sendRequest(ApiUrls.getSaveExamineUrl(), buildRequestBody(applyBean).toString(), "203", photoList);
    }

    /**
     * Passing null makes the final post a default event of type 1001.
     */
    public void reload() {
        syncAndNotify(null);
    }

    /**
     * Runs on a new thread. When the network is available it asks SyncRequester to sync the
     * v40_apply_info table and posts the event from both the success and the failure callback.
     * Otherwise it posts the event at once, so every branch here ends in postEvent.
     */
    public void syncAndNotify(final EventBusObject event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TimeUtils.isNetworkAvailable(context)) {
                    SyncRequester syncRequester = new SyncRequester(context);
                    syncRequester.requestTableSync("v40_apply_info", new SyncCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i("Test", "apply同步成功");
                            postEvent(event);
                        }

                        @Override
                        public void onFailure() {
                            Log.i("Test", "apply同步失败");
                            postEvent(event);
                        }
                    });
                } else {
                    postEvent(event);
                }
            }
        }).start();
    }

    /**
     * Posts the given event to the default EventBus, or a new event of type 1001 when it is null.
     */
    private void postEvent(EventBusObject eventBusObject) {
        if (eventBusObject == null) {
            EventBusObject msgEvent = new EventBusObject();
            msgEvent.setType(1001);
            EventBus.getDefault().post(msgEvent);
        } else {
            EventBus.getDefault().post(eventBusObject);
        }
    }

    /**
     * Gives the body to a new AsyncUploader with this object as listener, attaching the files and
     * the hasFiles flag only when photos exist; both branches upload with the same url and state
     * code. A type 1011 event is posted as soon as uploadAsync returns.
     */
    private void sendRequest(String url, String content, String stateCode, List<String> photoList) {
        AsyncUploader uploader = new AsyncUploader(context);
        uploader.setUploadListener(this);
        RequestParams params = new RequestParams(requestKey, content);
        if (photoList.size() != 0) {
            params.setFiles(photoList);
            params.setHasFiles(true);
            uploader.uploadAsync(url, stateCode, params);
        } else {
            uploader.uploadAsync(url, stateCode, params);
        }

        EventBusObject application = new EventBusObject();
        application.setType(1011);

        postEvent(application);
    }


    /**
     * Records the type in approveType and inserts a row into v40_apply_info first. Photo,
     * createon, employeeName and flowEmpInfo go into that row but not into the JSON. The request
     * then carries deviceId both as deviceId and as account, entCode at the top level, and a
     * nested obj with the application fields. A JsonException is printed and the partly filled
     * object is still returned.
     */
    private JsonObject2 buildRequestBody(ApplyBean applyBean) {
        approveType = applyBean.getType();
        ContentValues values = new ContentValues();
        values.put("employee_code", applyBean.getEmployee_code());
        values.put("code", applyBean.getCode());
        values.put("type", applyBean.getType());
        values.put("flow", applyBean.getFlow());
        values.put("leave_type", applyBean.getLeave_type());
        values.put("start_time", applyBean.getStart_time());
        values.put("end_time", applyBean.getEnd_time());
        values.put("reason", applyBean.getReason());
        values.put("out_address", applyBean.getOut_address());
        values.put("out_day_num", applyBean.getOut_day_num());
        values.put("out_hour_num", applyBean.getOut_hour_num());
        values.put("photo", applyBean.getPhoto());
        values.put("createon", applyBean.getCreateon());
        values.put("employeeName", applyBean.getEmployeeName());
        values.put("flowEmpInfo", applyBean.getFlowEmpInfo());
        DbOperator dbOperator = DbOperator.getInstance(context);
        Log.i("Test", "发起审批insertSql:" + dbOperator.insert("v40_apply_info", null, values));


        JsonObject2 object2 = new JsonObject2();
        try {
            object2.put("deviceId", applyBean.getDeviceId());
            object2.put("account", applyBean.getDeviceId());
            object2.put("entCode", applyBean.getEntCode());

            JsonObject2 applyObject = new JsonObject2();
            object2.put("obj", applyObject);
            applyObject.put("employee_code", applyBean.getEmployee_code());
            applyObject.put("code", applyBean.getCode());
            applyObject.put("type", applyBean.getType());
            applyObject.put("flow", applyBean.getFlow());
            applyObject.put("leave_type", applyBean.getLeave_type());
            applyObject.put("start_time", applyBean.getStart_time());
            applyObject.put("end_time", applyBean.getEnd_time());
            applyObject.put("reason", applyBean.getReason());
            applyObject.put("out_address", applyBean.getOut_address());
            applyObject.put("out_day_num", applyBean.getOut_day_num());
            applyObject.put("out_hour_num", applyBean.getOut_hour_num());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        Log.i("Test", "发起审批:" + object2.toString());

        return object2;
    }

    /**
     * Reads the current user's own applications on a new thread and posts them as the payload of a
     * type 1006 event.
     */
    public void loadMyApplies() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventBusObject eventBusObject = new EventBusObject();
                eventBusObject.setType(1006);
                eventBusObject.setObj(queryApplies(true));
                postEvent(eventBusObject);
            }
        }).start();
    }

    /**
     * Same as loadMyApplies but for applications of other employees, posted as type 1007.
     */
    public void loadOthersApplies() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventBusObject eventBusObject = new EventBusObject();
                eventBusObject.setType(1007);
                eventBusObject.setObj(queryApplies(false));
                postEvent(eventBusObject);
            }
        }).start();
    }

    /**
     * Looks up one application by code while excluding rows whose employee_code is the current
     * user's, so the user's own applications are not returned here. Returns null when no row
     * matches; only the first matching row is converted.
     */
    public ApplyBean getApplyByCode(String code) {
        ApplyBean applyBean = null;
        String myEmpCode = getMyEmpCode();
        DbOperator dbOperator = DbOperator.getInstance(context);
        Cursor cursor = dbOperator.query("v40_apply_info", null, "employee_code<>? and code=?", new String[]{myEmpCode, code}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                applyBean = cursorToApply(cursor, dbOperator, myEmpCode);
            }
            cursor.close();
        }
        return applyBean;
    }

    /**
     * self selects rows with the current employee code, otherwise all other rows; both queries
     * order by createon newest first. A null cursor yields an empty list.
     */
    private ArrayList<ApplyBean> queryApplies(boolean self) {
        String myEmpCode = getMyEmpCode();
        DbOperator dbOperator = DbOperator.getInstance(context);
        Cursor cursor;
        if (self)
            cursor = dbOperator.query("v40_apply_info", null, "employee_code=?", new String[]{myEmpCode}, null, null, "createon DESC");
        else
            cursor = dbOperator.query("v40_apply_info", null, "employee_code<>?", new String[]{myEmpCode}, null, null, "createon DESC");
        List<ApplyBean> applyBeanList = new ArrayList<ApplyBean>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ApplyBean bean = cursorToApply(cursor, dbOperator, myEmpCode);
                if (bean != null)
                    applyBeanList.add(bean);
            }
            cursor.close();
        }
        // The list was created as an ArrayList, so this cast holds.
        return (ArrayList<ApplyBean>) applyBeanList;
    }

    /**
     * Copies the row's columns into an ApplyBean, then builds its approver list. Each code in the
     * comma-separated flow becomes an ApproveBean, flagged mySelf 1 when it equals myEmpCode and
     * named from flowEmpInfo, and is then filled from the process rows. Both out_day_num and
     * out_hour_num pass through formatDays. An empty flow gives an empty list, and a rejected
     * application with flow_state -1 gets an extra state 3 entry appended at the end.
     */
    private ApplyBean cursorToApply(Cursor cursor, DbOperator dbOperator, String myEmpCode) {
        ApplyBean applyBean = new ApplyBean();
        applyBean.setEmployee_code(cursor.getString(cursor.getColumnIndex("employee_code")));
        applyBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
        applyBean.setType(cursor.getString(cursor.getColumnIndex("type")));
        applyBean.setFlow(cursor.getString(cursor.getColumnIndex("flow")));
        applyBean.setFlowEmpInfo(cursor.getString(cursor.getColumnIndex("flowEmpInfo")));
        applyBean.setLeave_type(cursor.getString(cursor.getColumnIndex("leave_type")));
        applyBean.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
        applyBean.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
        applyBean.setReason(cursor.getString(cursor.getColumnIndex("reason")));
        applyBean.setOut_address(cursor.getString(cursor.getColumnIndex("out_address")));
        applyBean.setOut_day_num(formatDays(cursor.getString(cursor.getColumnIndex("out_day_num"))));
        applyBean.setOut_hour_num(formatDays(cursor.getString(cursor.getColumnIndex("out_hour_num"))));
        applyBean.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
        applyBean.setId(cursor.getString(cursor.getColumnIndex("id")));
        applyBean.setFlow_state(cursor.getString(cursor.getColumnIndex("flow_state")));
        applyBean.setEntCode(cursor.getString(cursor.getColumnIndex("ent_code")));
        applyBean.setCreateon(cursor.getString(cursor.getColumnIndex("createon")));
        applyBean.setCreateby(cursor.getString(cursor.getColumnIndex("createby")));
        applyBean.setUpdateon(cursor.getString(cursor.getColumnIndex("updateon")));
        applyBean.setUpdateby(cursor.getString(cursor.getColumnIndex("updateby")));
        applyBean.setNameList(getFlowNames(applyBean.getFlow()));
        applyBean.setEmployeeName(cursor.getString(cursor.getColumnIndex("employeeName")));
        final String applyCode = cursor.getString(cursor.getColumnIndex("code"));
        String flow = cursor.getString(cursor.getColumnIndex("flow"));
        ArrayList<ApproveBean> allApproves = new ArrayList<ApproveBean>();
        if (!TextUtils.isEmpty(flow)) {
            if (flow.endsWith("\\,")) {
                flow = flow.substring(0, flow.length() - 1);
            }
            // Example: flow "E1,E2" with myEmpCode "E2" yields two approvers, and only the second
            // is marked as the current user.
            String[] empCodes = flow.split("\\,");
            for (int i = 0; i < empCodes.length; i++) {
                ApproveBean approveBean = new ApproveBean();
                approveBean.setEmployee_code(empCodes[i]);
                if (myEmpCode.equals(empCodes[i])) {
                    approveBean.setMySelf(1);
                } else {
                    approveBean.setMySelf(0);
                }
                approveBean.setName(DensityUtil.getEmpName(approveBean.getEmployee_code(), applyBean.getFlowEmpInfo()));
                allApproves.add(approveBean);
                // Runs once per approver added. loadApproveList returns the same list object it
                // receives, so after the last pass the bean holds every approver merged with the
                // process rows.
                applyBean.setList(loadApproveList(dbOperator, applyCode, allApproves));
            }
        } else {
            applyBean.setList(allApproves);
        }

        ApproveBean rejectApprove = createRejectedApprove(applyBean);
        if (rejectApprove != null) {
            ArrayList<ApproveBean> approveList = applyBean.getList();
            approveList.add(rejectApprove);
            applyBean.setList(approveList);
        }
        return applyBean;
    }

    /**
     * Reads the application's process rows oldest first and copies each onto the approver at the
     * same position, so the nth row fills the nth flow entry. Once the index reaches the last
     * approver it stays there, and extra rows keep overwriting that entry. Example: with approvers
     * A and B and rows r1, r2 and r3, A gets r1 and B gets r2, then r3. The list must hold at
     * least one approver when rows exist.
     */
    private ArrayList<ApproveBean> loadApproveList(DbOperator dbOperator, String applyCode, ArrayList<ApproveBean> allApproves) {
        Cursor cursor = dbOperator.query("v40_apply_process_info", null, "examine_code=?", new String[]{applyCode}, null, null, "createon");
        if (cursor != null) {
            int i = 0;
            while (cursor.moveToNext()) {
                if (i >= (allApproves.size() - 1)) {
                    i = allApproves.size() - 1;
                }
                ApproveBean approveBean = cursorToApprove(cursor, allApproves.get(i));
                // cursorToApprove fills the existing bean in place, so the remove and re-add put
                // that same object back at index i.
                allApproves.remove(i);
                allApproves.add(i, approveBean);
                i++;
            }
            cursor.close();
        }
        return allApproves;
    }

    /**
     * Returns null unless flow_state is "-1". The extra entry has state "3", carries the
     * applicant's code and name, preferring a matching friend's name, and uses the application's
     * updateon as its time.
     */
    private ApproveBean createRejectedApprove(ApplyBean applyBean) {
        ApproveBean approveBean = null;
        if ("-1".equals(applyBean.getFlow_state())) {
            approveBean = new ApproveBean();
            approveBean.setState("3");
            approveBean.setExamine_code(applyBean.getCode());
            approveBean.setEmployee_code(applyBean.getEmployee_code());
            approveBean.setName(getUserName(applyBean.getEmployee_code(), applyBean.getEmployeeName()));
            approveBean.setCreateon(applyBean.getUpdateon());
            approveBean.setEmployeeName(applyBean.getEmployeeName());
        }
        return approveBean;
    }

    /**
     * Fills the given bean in place from a v40_apply_process_info row and returns it. The
     * employee_code, mySelf and name set earlier are kept.
     */
    private ApproveBean cursorToApprove(Cursor cursor, ApproveBean approveBean) {
        approveBean.setId(cursor.getString(cursor.getColumnIndex("id")));
        approveBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
        approveBean.setEnt_code(cursor.getString(cursor.getColumnIndex("ent_code")));
        approveBean.setExamine_code(cursor.getString(cursor.getColumnIndex("examine_code")));
        approveBean.setState(cursor.getString(cursor.getColumnIndex("state")));
        approveBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        approveBean.setCreateon(cursor.getString(cursor.getColumnIndex("createon")));
        approveBean.setCreateby(cursor.getString(cursor.getColumnIndex("createby")));
        approveBean.setUpdateon(cursor.getString(cursor.getColumnIndex("updateon")));
        approveBean.setUpdateby(cursor.getString(cursor.getColumnIndex("updateby")));
        approveBean.setTransfer_examine_code(cursor.getString(cursor.getColumnIndex("transfer_examine_code")));
        approveBean.setEmployeeName(cursor.getString(cursor.getColumnIndex("employeeName")));
        return approveBean;
    }

    /**
     * Prefers the name of the IM friend whose user code matches and falls back to currentName when
     * no friend is found.
     */
    private String getUserName(String contactCode, String currentName) {
        IMFriend.IMFriendDao dao = new IMFriend.IMFriendDao(context);
        String realName = currentName;
        IMFriend friend = dao.getFriendByUserCode(contactCode);
        if (friend != null) {
            realName = friend.getName();
        }
        return realName;
    }

    /**
     * Finds the stored user for the account saved in preferences. Returns an empty string, never
     * null, when the user is missing or has no employee code.
     */
    public String getMyEmpCode() {
        UserInfoDbDao dbDao = new UserInfoDbDao(SOSApplication.getAppContext());
        String account = PreferenceHelper.getCurrentAccountFromContext(SOSApplication.getAppContext());
        UserInfo userInfo = dbDao.findUserByAccount(account);
        if (userInfo == null) return "";

        return TextUtils.isEmpty(userInfo.getEmpCode()) ? "" : userInfo.getEmpCode();
    }

    /**
     * Splits a comma-separated code list and resolves each code to a friend name, or an empty
     * string when no friend matches. Null or empty input gives an empty list.
     */
    private ArrayList<String> getFlowNames(String empCodes) {
        ArrayList<String> names = new ArrayList<String>();
        if (TextUtils.isEmpty(empCodes)) return names;

        String[] empCodeArray = empCodes.trim().split("\\,");
        for (int i = 0; i < empCodeArray.length; i++) {
            names.add(getUserName(empCodeArray[i], ""));
        }
        return names;
    }

    /**
     * Passes the current user's employee code as the code list, so the result is that user's
     * friend name or an empty string.
     */
    public String getFirstFlowName() {
        ArrayList<String> names = getFlowNames(getMyEmpCode());
        return names.size() > 0 ? names.get(0) : "";
    }

    /**
     * Inserts the approval step into v40_apply_process_info. Unless the step transfers to another
     * examiner, it may then update the application's flow_state. State "1" is written only when
     * the current user is the last code in the flow. State "-1" copies applyBean's own flow_state
     * onto the row, so the caller sets that value first. applyBean.getFlow() must be non-null on
     * the non-transfer path.
     */
    public void saveApprove(ApplyBean applyBean, ApproveBean approveBean) {
        DbOperator dbOperator = DbOperator.getInstance(context);

        ContentValues values = new ContentValues();
        values.put("code", approveBean.getCode());
        values.put("ent_code", approveBean.getEnt_code());
        values.put("examine_code", approveBean.getExamine_code());
        values.put("state", approveBean.getState());
        values.put("remark", approveBean.getRemark());
        values.put("employee_code", approveBean.getEmployee_code());
        values.put("createon", approveBean.getCreateon());
        values.put("transfer_examine_code", approveBean.getTransfer_examine_code());
        values.put("employeeName", approveBean.getEmployeeName());

        Log.i("Test", "审批流程中子表插入数据:" + dbOperator.insert("v40_apply_process_info", null, values));

        if (TextUtils.isEmpty(approveBean.getTransfer_examine_code())) {
            String empCodesStr = applyBean.getFlow();
            String[] empCodes = empCodesStr.split("\\,");
            // Example: flow "E1,E2,E3" makes E3 the final approver.
            String finalEmpCode = empCodes[empCodes.length - 1];
            if (getMyEmpCode().equals(finalEmpCode) && "1".equals(approveBean.getState())) {
                ContentValues values2 = new ContentValues();
                values2.put("flow_state", approveBean.getState());
                Log.i("Test", "审批流程主表中更新状态,是否完成了...." + dbOperator.update("v40_apply_info", values2, "code=?", new String[]{approveBean.getExamine_code()}));
            }

            if ("-1".equals(approveBean.getState())) {//拒绝
                ContentValues values2 = new ContentValues();
                values2.put("flow_state", applyBean.getFlow_state());
                Log.i("Test", "审批流程主表中<拒绝>更新状态,是否完成了...." + dbOperator.update("v40_apply_info", values2, "code=?", new String[]{approveBean.getExamine_code()}));
            }
        }
    }

    /**
     * code is a column name and value the value it must equal; for example, updateApply(values,
     * "code", c) updates the rows whose code is c.
     */
    public void updateApply(ContentValues values2, String code, String value) {
        DbOperator dbOperator = DbOperator.getInstance(context);
        Log.i("Test", "更新Apply表:" + dbOperator.update("v40_apply_info", values2, code + "=?", new String[]{value}));
    }

    /**
     * Called back by AsyncUploader once the request is stored. approveType is parsed as an int, so
     * a non-numeric type throws NumberFormatException here.
     */
    @Override
    public void onRequestSaved(int status, String stateCode, String content) {
        saveOperatorRecord(Integer.parseInt(approveType), status, content);
    }

    /**
     * The description takes entry type-1 of the approve_detail_adapter array, so type 1 maps to
     * index 0 and the type must lie within the array. The upload status is stored as the record
     * id, and the record itself starts with status "-1".
     */
    private void saveOperatorRecord(int type, long status, String content) {
        MyOperatorRecord record = new MyOperatorRecord();
        record.setContent("发起审批【" + context.getResources().getStringArray(R.array.approve_detail_adapter)[type - 1] + "】");
        record.setRequestData(content);
        record.setCreatetime(String.valueOf(new Date().getTime()));
        record.setStatus("-1");
        record.setFunctionType("203");
        record.setRecordsId(String.valueOf(status));
        record.setType("2");
        operatorHandler.insertRecord(record);
    }

    /**
     * Treats the value as a whole number of hours and renders it as days and hours, omitting zero
     * parts. Example: 50 gives "2天 2小时", 24 gives "1天 " with a trailing space, and 5 gives "5小时".
     * Zero, empty or unparsable input gives an empty string.
     */
    private String formatDays(String days) {
        String formatStr = "";
        if (!TextUtils.isEmpty(days)) {
            try {
                int total = Integer.parseInt(days);
                int tians = total / 24;
                int hours = total % 24;
                formatStr = (tians == 0 ? "" : tians + "天 ") + (hours == 0 ? "" : (hours + "小时"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formatStr;
    }

    /**
     * Reverses formatDays after removing spaces. Example: "2天 2小时" becomes "2天2小时" and splits into
     * 2 and 2, giving 50. "1天" gives 24, "5小时" gives 5, and empty or unrecognised text gives "0".
     * Non-numeric parts throw NumberFormatException.
     */
    public String toHours(String formatDays) {
        int tian = 0;
        int hour = 0;
        if (!TextUtils.isEmpty(formatDays)) {
            formatDays = formatDays.replace(" ", "");
            if (formatDays.endsWith("天")) {
                tian = Integer.parseInt(formatDays.substring(0, formatDays.length() - 1));
            } else if (formatDays.endsWith("小时") && !formatDays.contains("天")) {
                hour = Integer.parseInt(formatDays.substring(0, formatDays.length() - 2));
            } else if (formatDays.contains("天") && formatDays.contains("小时")) {
                String[] times = formatDays.split("天");
                tian = Integer.parseInt(times[0]);
                String time2 = times[1];
                String[] hours = time2.split("小时");
                hour = Integer.parseInt(hours[0]);
            }
        }

        return String.valueOf(tian * 24 + hour);
    }

    /**
     * Returns the first entry marked as the current user that has no state yet, which is the step
     * awaiting this user. Failing that, it returns the last entry marked as the current user. When
     * no entry belongs to the user, the backward loop leaves the first list entry, and an empty
     * list gives a new blank bean.
     */
    public ApproveBean getCurrentApprove(ApplyBean applyBean) {
        boolean hasFound = false;
        ApproveBean currentApprove = new ApproveBean();
        ArrayList<ApproveBean> allApproveList = applyBean.getList();
        for (int i = 0; i < allApproveList.size(); i++) {
            currentApprove = allApproveList.get(i);
            if (currentApprove.getMySelf() == 1 && TextUtils.isEmpty(currentApprove.getState())) {
                hasFound = true;
                break;
            }
        }

        if (!hasFound) {
            for (int i = allApproveList.size() - 1; i >= 0; i--) {
                currentApprove = allApproveList.get(i);
                if (currentApprove.getMySelf() == 1) {
                    return currentApprove;
                }
            }
        }
        return currentApprove;
    }


    /**
     * Counts applications whose flow_state is '0' across all employees, not just the current user.
     */
    public int countPending() {
        DbOperator dbOperator = DbOperator.getInstance(context);
        return dbOperator.getCount("select count(*) from v40_apply_info where flow_state='0'");
    }
}
