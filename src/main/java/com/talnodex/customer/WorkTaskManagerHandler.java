/*
 * Manages work tasks for the current employee. It reads task headers from v43_task_manager_tb and
 * per-employee report rows from v43_task_manager_dl_tb, writes local changes to both, and sends
 * create, detail, delete, cancel, check-in and report requests to the server. Each network call
 * builds one JSON object with account, enterprise and task fields and sends it as the single
 * workTaskReqStr parameter; when the network is unavailable, a status code is posted to
 * mHandlerListener instead. The paged list queries share pageNo. Employee codes are resolved to
 * names, head images and login ids through the application's friend maps.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.TaskPerson;
import com.talnodex.dao.WorkTaskDl;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.sync.SyncRequester;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.photomessage.PhotoMessageStore;
import com.talnodex.userdefined.photomessage.PhotoUploadTask;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.NoProguard;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: WorkTaskManagerHandler
 * <p/>
 * Description: 任务管理handler
 */
@NoProguard
public class WorkTaskManagerHandler extends BaseDao implements UploadListener {

    /**
     * Values for Message.what sent to the listener; within this class, only GET_DETAIL_LOCAL,
     * SYNC_DATA_NONET and UPLOAD_DATA_NONET are posted directly.
     */
    public static final int GET_SEND_WORK_TASK_SUCCESS = 1;
    public static final int MORE_SEND_WORK_TASK_SUCCESS = 2;
    public static final int SYNC_DATA_NONET = 3;
    public static final int SYNC_DATA_TIMEOUT = 4;
    public static final int UPLOAD_DATA_NONET = 5;
    public static final int UPLOAD_DATA_TIMEOUT = 6;
    public static final int UPLOAD_DATA_SUCCESS = 7;
    public static final int UPLOAD_DATA_FAILD = 8;
    public static final int DELETE_DATA_SUCCESS = 9;
    public static final int CANCEL_DATA_SUCCESS = 9;
    public static final int GET_RECEIVE_WORK_TASK_SUCCESS = 11;
    public static final int MORE_RECEIVE_WORK_TASK_SUCCESS = 12;
    public static final int GET_DETAIL_LOCAL = 13;
    public static final int GET_DETAIL_SUCCESS = 14;
    public static final int GET_DETAIL_FAILD = 15;

    public static final String CAN_OPER = "0";
    public static final String IN_OPER = "1";
    // 完成
    public static final String DONE = "2";
    // 取消
    public static final String CANCEL = "2";

    // 执行中
    public static final String DOING = "1";

    // 待办事件
    public static final String TODO = "0";

    public static final int INTENT_REQUEST_EDIT_CODE = 20;

    /**
     * Zero-based page index shared by querySendTasks and queryReceiveTasks; the offset is pageNo *
     * PAGE_SIZE, so pageNo 2 skips 20 rows. Nothing in this class increments it, and only
     * resetPageNo sets it back to 0.
     */
    int pageNo = 0;
    public static final int PAGE_SIZE = 10;

    // 非草稿
    public static final String UN_DRAFT = "0";
    // 草稿
    public static final String DRAFT = "1";

    public static final String REPORT = "1";
    public static final String NOT_REPORT = "0";

    /**
     * Supplies the fallback org codes that getDefaultEmpCode returns when no last-report codes are
     * stored.
     */
    private AccompanyOrgManager mAccompanyHandler;

    public WorkTaskManagerHandler(Context context) {
        super(context);
        this.mAccompanyHandler = new AccompanyOrgManager(context);
    }

    public void resetPageNo() {
        pageNo = 0;
    }

    /**
     * When online, sends the task code with the account, enterprise and employee codes to the
     * task-info endpoint, and TaskDetailResponseHandler receives the reply together with the code.
     * When offline, it answers at once with GET_DETAIL_LOCAL and the locally stored report rows
     * for that code, which is an empty list for a null or empty code.
     */
    public void fetchTaskByCode(String taskCode) {

        if (TimeUtils.isNetworkAvailable(mContext)) {

            JSONObject param = new JSONObject();
            try {
                param.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
                param.put("entCode", PreferenceHelper.getEntCode());
                param.put("empCode", PreferenceHelper.getEmpCode());
                param.put("code", taskCode);
            } catch (JSONException e) {

                // A failed put is only printed, so the request still goes out with the keys added
                // before the failure.
                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            // The server reads every field from this one JSON string parameter.
            params.put("workTaskReqStr", param.toString());
            new HttpClient().request(mContext, ApiUrls.getTaskInfoUrl(), params,
                    new TaskDetailResponseHandler(this, taskCode));
        } else {
            // The offline reply is delivered on the calling thread before this method returns;
            // with no listener set, it is dropped.
            Message msg = new Message();
            msg.what = GET_DETAIL_LOCAL;
            msg.obj = getWorkTaskDlList(taskCode);

            if (mHandlerListener != null) {
                mHandlerListener.onResult(msg);
            }
        }
    }

    /**
     * When online, asks SyncRequester to refresh the task header table, and showDialog is handed
     * to the callback unchanged. When offline, posts SYNC_DATA_NONET.
     */
    public void syncTaskData(boolean showDialog) {

        if (TimeUtils.isNetworkAvailable(mContext)) {

            // Only the header table is listed; v43_task_manager_dl_tb is not part of this sync.
            String[] tableNames = new String[] { "v43_task_manager_tb" };
            SyncRequester requester = new SyncRequester(mContext);
            requester.requestSyncTables(tableNames, new TaskSyncCallback(this, showDialog));
        } else {
            Message msg = new Message();
            msg.what = SYNC_DATA_NONET;
            if (mHandlerListener != null) {
                mHandlerListener.onResult(msg);
            }
        }
    }

    /**
     * Each call starts a new thread that holds this handler, so several calls can overlap and read
     * the shared pageNo at the same time.
     */
    public void loadSendTasksAsync() {
        new FirstPageLoadThread(this).start();
    }

    public void loadReceiveTasksAsync() {
        new NextPageLoadThread(this).start();
    }

    final List<WorkTaskModle> querySendTasks() {

        List<WorkTaskModle> result = new ArrayList<WorkTaskModle>();
        // LIMIT and OFFSET are appended inside the orderBy argument after the sort columns; with
        // pageNo 1, the clause ends "limit 10 offset 10".
        Cursor cursor = mDbOperator.query("v43_task_manager_tb", null, "type=\'" + DRAFT
                + "\' and status='" + TODO + "'", null, null, null, 
                        "flow_status asc,plan_time desc,createon desc" + 
                            " limit " + 
                            PAGE_SIZE + " offset " + pageNo * PAGE_SIZE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(readWorkTaskModle(cursor));
            }
            cursor.close();
        }
        return result;
    }

    public void refreshTasks() {
        new RefreshThread(this).start();
    }

    public void loadMoreTasks() {
        new MorePageThread(this).start();
    }

    /**
     * Uses the same filter, sort and paging as querySendTasks, but selects rows with type
     * UN_DRAFT.
     */
    final List<WorkTaskModle> queryReceiveTasks() {

        List<WorkTaskModle> result = new ArrayList<WorkTaskModle>();
        Cursor cursor = mDbOperator.query("v43_task_manager_tb", null, "type=\'" + UN_DRAFT
                + "\' and status='" + TODO + "'", null, null, null, 
                        "flow_status asc,plan_time desc,createon desc" + 
                            " limit " + 
                            PAGE_SIZE + " offset " + pageNo * PAGE_SIZE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(readWorkTaskModle(cursor));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns every task whose plan_time equals dateString exactly and whose execute_emp_info is
     * null or contains the current employee code anywhere. If either value is empty, it logs an
     * error and returns an empty list. Any exception is printed, and the rows read so far are
     * still returned.
     */
    public List<WorkTaskModle> queryTasksByDate(String dateString) {
        List<WorkTaskModle> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String empCode = PreferenceHelper.getEmpCode();

            if (TextUtils.isEmpty(empCode) || TextUtils.isEmpty(dateString)) {
                Logger.error("WorkTaskManagerHandler", "empCode=" + empCode
                        + " dateString=" + dateString);

                return result;
            }

            // The LIKE is a substring match, so employee code 12 also matches a field that holds
            // 123; the empty orderBy leaves row order to SQLite.
            cursor = mDbOperator.query("v43_task_manager_tb", null, "(execute_emp_info like ? or execute_emp_info is null) and plan_time=?", 
                    new String[] { "%" + empCode + "%", dateString }, null, null, "");
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    result.add(readWorkTaskModle(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor when an exception interrupts the loop before the close inside the
            // try.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Maps the current cursor row to a WorkTaskModle. Every listed column must exist in the row,
     * because getColumnIndex returns -1 for a missing column and the getString call then fails.
     */
    private WorkTaskModle readWorkTaskModle(Cursor cursor) {
        WorkTaskModle modle = new WorkTaskModle();
        modle.setId(cursor.getString(cursor.getColumnIndex("id")));
        modle.setCode(cursor.getString(cursor.getColumnIndex("code")));
        modle.setEmployeeCode(cursor.getString(cursor.getColumnIndex("employee_code")));
        modle.setEmployeeName(cursor.getString(cursor.getColumnIndex("employee_name")));
        modle.setEmployeeState(cursor.getString(cursor.getColumnIndex("employee_state")));
        // Runs after employee_name has been read, so a friend found in the user-code map replaces
        // the stored name and adds the head image.
        fillEmployeeInfo(modle);
        modle.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        modle.setTaskDescribe(cursor.getString(cursor.getColumnIndex("task_describe")));
        modle.setExecuteEmpInfo(cursor.getString(cursor.getColumnIndex("execute_emp_info")));
        modle.setPlanTime(cursor.getString(cursor.getColumnIndex("plan_time")));
        modle.setRefCustomerCode(cursor.getString(cursor.getColumnIndex("ref_customer_code")));
        modle.setRefCustomerName(cursor.getString(cursor.getColumnIndex("ref_customer_name")));
        modle.setFlowStatus(cursor.getString(cursor.getColumnIndex("flow_status")));
        modle.setOperatorStatus(cursor.getString(cursor.getColumnIndex("operation_status")));
        modle.setTaskContent(cursor.getString(cursor.getColumnIndex("task_content")));
        modle.setLocalStatus(cursor.getString(cursor.getColumnIndex("local_status")));
        return modle;
    }

    /**
     * Maps one report row. Column names mix snake_case and camelCase, and the updateon timestamp
     * is exposed as the end time.
     */
    private WorkTaskDl readWorkTaskDl(Cursor cursor) {
        WorkTaskDl dl = new WorkTaskDl();
        dl.setCode(cursor.getString(cursor.getColumnIndex("task_code")));
        dl.setContent(cursor.getString(cursor.getColumnIndex("taskContent")));
        dl.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
        dl.setReport_employee_info(cursor.getString(cursor.getColumnIndex("reportEmpArr")));
        dl.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
        dl.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
        dl.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
        dl.setLocationType(cursor.getString(cursor.getColumnIndex("location_type")));
        dl.setPoiName(cursor.getString(cursor.getColumnIndex("poiName")));
        dl.setLocDesc(cursor.getString(cursor.getColumnIndex("locDesc")));
        dl.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
        dl.setEmpCode(cursor.getString(cursor.getColumnIndex("empCode")));
        dl.setEmpStatus(cursor.getString(cursor.getColumnIndex("empStatus")));
        // updateon holds epoch milliseconds, written by uploadLocationReport and updateTaskDl.
        dl.setEndTime(cursor.getString(cursor.getColumnIndex("updateon")));
        dl.setDraft(cursor.getString(cursor.getColumnIndex("draft")));
        dl.setLocationImg(cursor.getString(cursor.getColumnIndex("locationPhoto")));
        dl.setLocationImgDesc(cursor.getString(cursor.getColumnIndex("locationRemark")));
        fillDlHeadUrl(dl);
        return dl;
    }

    /**
     * Sets the head image only when the application's user-code map contains empCode; otherwise
     * the field is left untouched.
     */
    private void fillDlHeadUrl(WorkTaskDl dl) {
        Map<String, IMFriend> uMap = SOSApplication.getInstance().getUserCodeFriendMap();

        if (uMap != null) {
            IMFriend e = uMap.get(dl.getEmpCode());

            if (e != null) {
                dl.setEmpHeadurl(e.getHeadUrl());
            }
        }
    }

    /**
     * Looks up employeeCode in the user-code map; when it is found, the friend's name and head
     * image overwrite the values read from the row.
     */
    private void fillEmployeeInfo(WorkTaskModle modle) {
        Map<String, IMFriend> map = SOSApplication.getInstance().getUserCodeFriendMap();

        if (map != null) {
            IMFriend friend = map.get(modle.getEmployeeCode());
            if (friend != null) {
                modle.setEmployeeName(friend.getName());
                modle.setEmployeeHeadurl(friend.getHeadUrl());
            }
        }
    }

    /**
     * Matches on the code column and returns the first matching row. It returns null for a null or
     * empty code, a null cursor or no match.
     */
    public WorkTaskModle getWorkTaskByCode(String code) {

        WorkTaskModle result = null;
        if (code == null || code.isEmpty()) {
            return null;
        }
        Cursor cursor = mDbOperator.query("v43_task_manager_tb", null, "code=?",
                new String[] { code }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = readWorkTaskModle(cursor);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Returns every report row whose task_code matches, in storage order. It returns an empty list
     * for a null or empty code or a null cursor.
     */
    public List<WorkTaskDl> getWorkTaskDlList(String taskCode) {

        List<WorkTaskDl> dls = new ArrayList<WorkTaskDl>();
        if (taskCode == null || taskCode.isEmpty()) {
            return dls;
        }
        Cursor cursor = mDbOperator.query("v43_task_manager_dl_tb", null, 
                "task_code=?", new String[] { taskCode }, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                dls.add(readWorkTaskDl(cursor));
            }
            cursor.close();
        }

        return dls;
    }

    /**
     * Returns the first report row that matches both the task code and userCode, or null when
     * there is none.
     */
    public WorkTaskDl getWorkTaskDl(String taskCode, String userCode) {
        WorkTaskDl result = null;
        if (taskCode == null || taskCode.isEmpty()) {
            return null;
        }
        Cursor cursor = mDbOperator.query("v43_task_manager_dl_tb", null, 
                "task_code=? and empCode=?",new String[] { taskCode, userCode }, 
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = readWorkTaskDl(cursor);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Updates the rows whose id equals wtCode, or inserts values as a new row when none exists.
     * The key here is the id column, while the other lookups in this class use code; wtCode is
     * used only for the lookup, so an inserted row gets whatever id the values carry.
     */
    public void saveWorkTask(ContentValues values, String wtCode) {

        Cursor c_tmp = mDbOperator.query("v43_task_manager_tb", null, "id=?",
                new String[] { wtCode }, null, null, null);

        // A count above zero means at least one row has this id, and every such row is updated.
        if (c_tmp != null && c_tmp.getCount() > 0) {
            mDbOperator.update("v43_task_manager_tb", values, "id=?",
                    new String[] { wtCode });
        } else {
            mDbOperator.insert("v43_task_manager_tb", null, values);
        }
        if (c_tmp != null) {
            c_tmp.close();
        }
    }

    /**
     * Prefers the last report recipients saved in preferences, falling back to the org codes when
     * that value is null or empty.
     */
    public String getDefaultEmpCode() {
        String codes = PreferenceHelper.getWorkTaskLastReport();

        if (codes == null || codes.isEmpty()) {
            codes = mAccompanyHandler.getOrgCodes();
        }
        return codes;
    }

    /**
     * Splits a comma list of ids, looks each one up in getFriendMap (not the user-code map used
     * elsewhere), and joins the matching user codes with commas. Empty and unknown ids are
     * skipped, so "7,,9" with only 9 known yields that friend's code alone; a null map yields an
     * empty string.
     */
    public String employeeIdsToUserCodes(String empIds) {
        String codes = "";
        if (empIds == null || empIds.length() <= 0) {
            return codes;
        }

        String[] ids = empIds.split(",");

        Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
        String empCode;

        if (friendMap != null) {
            for (String id : ids) {
                if (id == null || id.isEmpty())
                    continue;
                IMFriend friend = friendMap.get(id);
                if (friend != null) {
                    empCode = friend.getUserCode();
                    codes = codes + empCode + ",";
                }
            }
        }
        // Drops the trailing comma that the loop appends after each code.
        if (codes.length() > 0)
            codes = codes.substring(0, codes.length() - 1);
        return codes;
    }

    /**
     * Expects status, name and code keys. A missing key throws inside the try, so the returned
     * person keeps only the fields set before that point. The head URL and login id come from the
     * user-code map when the code is found there.
     */
    public TaskPerson parseTaskPerson(JSONObject obj) {
        TaskPerson person = new TaskPerson();
        try {
            person.setStatu(obj.getString("status"));
            person.setName(obj.getString("name"));

            String code = obj.getString("code");
            Map<String, IMFriend> uMap = SOSApplication.getInstance().getUserCodeFriendMap();
            if (uMap != null && !TextUtils.isEmpty(code)) {
                IMFriend f = uMap.get(code);
                if (f != null) {
                    person.setHeadUrl(f.getHeadUrl());
                    person.setLoginId(f.getLoginId());
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return person;
    }

    /**
     * Parses a JSON array of report-employee objects, decodes each one with Gson into EmployeeInfo
     * and joins the non-empty codes with commas. For example, entries with codes A, empty and B
     * give "A,B". A JSON error keeps the codes collected so far; null or empty input gives an
     * empty string.
     */
    public String joinReportEmployeeCodes(String jsonStr) {
        String codes = "";
        if (!TextUtils.isEmpty(jsonStr)) {

            Gson gson = new Gson();
            try {
                JSONArray arrays = new JSONArray(jsonStr);
                for (int i = 0; i < arrays.length(); i++) {
                    Object obj = arrays.get(i);
                    EmployeeInfo execEmpInfo = gson.fromJson(obj.toString(),
                            EmployeeInfo.class);
                    if (execEmpInfo == null
                            || TextUtils.isEmpty(execEmpInfo.getCode())) {
                        continue;
                    }

                    codes += execEmpInfo.getCode() + ",";

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (codes.length() > 0) {
                codes = codes.substring(0, codes.length() - 1);
            }
        }

        return codes;

    }

    /**
     * Reverse of joinReportEmployeeCodes. Each comma-separated user code found in the user-code
     * map becomes an EmployeeInfo with the friend's name and status "0", is serialized by Gson and
     * is appended to a JSON array. Unknown codes are dropped, and the method returns an empty
     * string rather than "[]" when nothing was added, including when the map is null.
     */
    public String toReportEmployeeJson(String employeeIds) {

        String jsonStr = "";
        String[] ids;
        if (TextUtils.isEmpty(employeeIds)) {
            return jsonStr;
        }

        JSONArray array = new JSONArray();
        Gson gson = new Gson();
        String json;
        ids = employeeIds.split(",");

        Map<String, IMFriend> uMap = SOSApplication.getInstance().getUserCodeFriendMap();
        try {
            for (String tmpId : ids) {

                if (uMap == null || TextUtils.isEmpty(tmpId))
                    continue;

                IMFriend f = uMap.get(tmpId);

                if (f != null) {
                    EmployeeInfo employeeInfo = new EmployeeInfo(this);
                    employeeInfo.setCode(tmpId);
                    employeeInfo.setName(f.getName());
                    employeeInfo.setStatus("0");
                    json = gson.toJson(employeeInfo);
                    array.put(new JSONObject(json));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array.length() > 0) {
            jsonStr = array.toString();
        }

        return jsonStr;
    }

    /**
     * Joins codes the same way as joinReportEmployeeCodes, but decodes ExecEmpInfo and reads
     * getExecEmpCode, which matches the format that toEmployeeJson writes.
     */
    public String joinEmployeeCodes(String jsonStr) {
        String codes = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            try {
                JSONArray arrays = new JSONArray(jsonStr);
                for (int i = 0; i < arrays.length(); i++) {
                    Object obj = arrays.get(i);
                    ExecEmpInfo execEmpInfo = gson.fromJson(obj.toString(),
                            ExecEmpInfo.class);
                    if (execEmpInfo == null || TextUtils.isEmpty(execEmpInfo.getExecEmpCode())) {
                        continue;
                    }

                    codes += execEmpInfo.getExecEmpCode() + ",";

                }
            } catch (JSONException e) {

                e.printStackTrace();
            }

            if (codes.length() > 0) {
                codes = codes.substring(0, codes.length() - 1);
            }
        }

        return codes;
    }

    /**
     * Builds the executor array the same way toReportEmployeeJson builds the recipient array,
     * filling ExecEmpInfo with the code, the friend's name and status "0".
     */
    public String toEmployeeJson(String employeeIds) {

        String jsonStr = "";
        String[] ids;
        if (TextUtils.isEmpty(employeeIds)) {
            return jsonStr;
        }

        JSONArray array = new JSONArray();
        Gson gson = new Gson();
        String json;
        ids = employeeIds.split(",");

        Map<String, IMFriend> uMap = SOSApplication.getInstance().getUserCodeFriendMap();
        try {
            for (String tmpId : ids) {

                if (uMap == null || TextUtils.isEmpty(tmpId))
                    continue;

                IMFriend f = uMap.get(tmpId);

                if (f != null) {
                    ExecEmpInfo empInfo = new ExecEmpInfo(this);
                    empInfo.setExecEmpCode(tmpId);
                    empInfo.setExecEmpName(f.getName());
                    empInfo.setExecEmpStatus("0");
                    json = gson.toJson(empInfo);
                    array.put(new JSONObject(json));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array.length() > 0) {
            jsonStr = array.toString();
        }

        return jsonStr;
    }

    /**
     * Looks up each entry in the user-code map, so it turns comma-separated user codes into
     * comma-joined login ids. parseWorkTaskMessage uses it to convert its employeeCode field.
     * Empty and unknown entries are skipped.
     */
    public String employeeIdsToLoginIds(String empIds) {
        String codes = "";
        if (empIds == null || empIds.length() <= 0) {
            return codes;
        }

        String[] ids = empIds.split(",");

        Map<String, IMFriend> uMap = SOSApplication.getInstance().getUserCodeFriendMap();
        String empLoginId;

        if (uMap != null) {
            for (String id : ids) {
                if (id == null || id.isEmpty())
                    continue;
                IMFriend f = uMap.get(id);
                if (f != null) {
                    empLoginId = f.getLoginId();
                    codes = codes + empLoginId + ",";
                }
            }
        }
        if (codes.length() > 0)
            codes = codes.substring(0, codes.length() - 1);
        return codes;
    }


    /**
     * 打卡
     */
    public void uploadLocationReport(String taskCode, PointInfo loc, String photomsgJsonStr, String remark) {
        // Queues the check-in request for upload, sets the task's local_status to 1, then inserts
        // a report row for the current employee marked as a draft. No upload listener is set here,
        // unlike in submitTaskDl.
        JSONObject param = new JSONObject();

        try {
            param.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
            param.put("entCode", PreferenceHelper.getEntCode());
            param.put("poiName", loc.getPoiName());
            param.put("lng", loc.getLongitude());
            param.put("lat", loc.getLatitude());
            param.put("locDesc", loc.getAddress());
            param.put("code", taskCode);
            param.put("locationPhoto", photomsgJsonStr);
            param.put("locationRemark", remark);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("workTaskReqStr", param.toString());
        AsyncUploader asyncUploader = new AsyncUploader(mContext);
        // Uses the same module value, 205, that submitTaskDl and onRequestSaved use.
        asyncUploader.uploadAsync(ApiUrls.getStartTaskUrl(), "205", params);

        ContentValues values = new ContentValues();
        // local_status 1 follows the check-in; submitTaskDl later sets it to 2.
        values.put("local_status", "1");
        int effectedRow = mDbOperator.update("v43_task_manager_tb", values, "code=?", new String[] { taskCode });

        Logger.info("WorkTaskManagerHandler", "update index = " + effectedRow);

        values = new ContentValues();
        values.put("task_code", taskCode);
        values.put("updateon", new Date().getTime());
        values.put("empName", PreferenceHelper.getEmpName());
        values.put("empCode", PreferenceHelper.getEmpCode());
        values.put("empStatus", "0");
        values.put("poiName", loc.getPoiName());
        values.put("locDesc", loc.getAddress());
        values.put("latitude", loc.getLatitude());
        values.put("longitude", loc.getLongitude());
        values.put("distance", loc.getDistance());
        values.put("location_type", loc.getLocationType());
        values.put("locationPhoto", photomsgJsonStr);
        values.put("locationRemark", remark);
        // Each call inserts a new row, so repeated check-ins leave several rows for one task and
        // employee, and getWorkTaskDl returns the first. The row stays a draft until submitTaskDl
        // sets draft to 0.
        values.put("draft", DRAFT);

        long insertedRow = mDbOperator.insert("v43_task_manager_dl_tb", null, values);
        Logger.info("WorkTaskManagerHandler", "insert index1 = " + insertedRow);
    }

    /**
     * Rewrites the report row matched by task code and the dl's empCode, stamping updateon with
     * the current time, then copies the content into the header's task_content. When no row
     * matches, nothing is written and nothing is inserted.
     */
    public void updateTaskDl(WorkTaskDl dl) {
        ContentValues values = new ContentValues();

        values.put("updateon", new Date().getTime());
        values.put("taskContent", dl.getContent());
        values.put("photo", dl.getPhoto());
        values.put("reportEmpArr", dl.getReport_employee_info());
        values.put("poiName", dl.getPoiName());
        values.put("locDesc", dl.getLocDesc());
        values.put("latitude", dl.getLatitude());
        values.put("longitude", dl.getLongitude());
        values.put("distance", dl.getDistance());
        values.put("location_type", dl.getLocationType());
        values.put("locationPhoto", dl.getLocationImg());
        values.put("locationRemark", dl.getLocationImgDesc());
        values.put("draft", dl.getDraft());

        mDbOperator.update("v43_task_manager_dl_tb", values, "task_code=? and empCode=?",
                new String[] { dl.getCode(), dl.getEmpCode() });

        values = new ContentValues();
        values.put("task_content", dl.getContent());
        mDbOperator.update("v43_task_manager_tb", values, "code=?", new String[] { dl.getCode() });
    }

    /**
     * Clears the draft flag and saves the row, moves the task to flow_status DOING and
     * local_status 2, and queues the end-task request with this object as listener. When photos
     * exist, it also stores a photo message with one picture per path and starts its upload.
     */
    public void submitTaskDl(WorkTaskDl dl, String refCustomerCode) {
        dl.setDraft("0");
        updateTaskDl(dl);

        ContentValues values = new ContentValues();
        values.put("flow_status", DOING);
        values.put("local_status", "2");
        values.put("task_content", dl.getContent());

        mDbOperator.update("v43_task_manager_tb", values, "code=?", new String[] { dl.getCode() });

        JSONObject param = new JSONObject();

        try {
            param.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
            param.put("entCode", PreferenceHelper.getEntCode());
            param.put("poiName", dl.getPoiName());
            param.put("lng", dl.getLongitude());
            param.put("lat", dl.getLatitude());
            param.put("locDesc", dl.getLocDesc());
            param.put("code", dl.getCode());
            param.put("taskContent", dl.getContent());
            param.put("locationPhoto", dl.getLocationImg());
            param.put("locationRemark", dl.getLocationImgDesc());

            // photo is a ';'-separated list of file paths, and only the file names go to the
            // server: "/a/b/1.jpg;/c/2.jpg" becomes "1.jpg;2.jpg". A path with no '/' gives
            // lastIndexOf -1, so the whole entry is kept.
            String photo = dl.getPhoto();
            String photoName = "";
            if (photo != null && photo.length() > 0) {
                String[] images = photo.split(";");
                int pos;
                for (String str : images) {
                    pos = str.lastIndexOf("/");
                    photoName += str.substring(pos + 1, str.length()) + ";";
                }
            }
            if (photoName.length() > 0) {
                photoName = photoName.substring(0, photoName.length() - 1);
            }
            param.put("photo", photoName);
            // Recipients are sent as comma-joined codes taken from the stored report-employee
            // JSON.
            param.put("reportEmployeeCode", joinReportEmployeeCodes(dl.getReport_employee_info()));
            param.put("refCustomerCode", refCustomerCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("workTaskReqStr", param.toString());
        AsyncUploader asyncUploader = new AsyncUploader(mContext);
        // Registering this object lets the uploader call onRequestSaved for this request.
        asyncUploader.setUploadListener(this);
        asyncUploader.uploadAsync(ApiUrls.getEndTaskUrl(), "205", params);

        // 上传照片
        if (dl.getPhoto() == null || dl.getPhoto().isEmpty())
            return;
        // Creates one parent photo record per submission, keyed by the customer code. Each picture
        // row points to it through photo_msg_id, and the upload task receives the same id.
        long photoMsgId = createPhotoRecord(refCustomerCode);
        String[] pics = dl.getPhoto().split(";");
        String path;
        int index;
        for(int i = 0, length = pics.length; i < length; i++) {
            path = pics[i];
            // Skips the empty entries that a doubled ';' produces.
            if (path == null || path.length() <= 0) {
                continue;
            }
            index = path.lastIndexOf("/");
            addPhotoMessage(path, path.substring(index + 1, path.length()), photoMsgId);
        }
        new PhotoUploadTask(mContext, photoMsgId, 
                "执行工作拍照信息").upload();
    }


    /**
     * Inserts the parent photo message row, with renderTime built from DateUtils2.currentPattern()
     * and off_line_identification set to -1, and returns the id that PhotoMessageStore gives it.
     */
    private long createPhotoRecord(String customerCode) {
        ContentValues values = new ContentValues();
        values.put("code", customerCode);
        values.put("name", "业务数据拍照");
        values.put("renderTime", DateUtils2.currentPattern().toString());
        values.put("off_line_identification", "-1");

        return new PhotoMessageStore(mContext).insertMessage(values);
    }

    /**
     * Inserts one picture row with empty category fields, linked to its parent through
     * photo_msg_id.
     */
    private void addPhotoMessage(String filePath, String name, long id) {
        ContentValues values = new ContentValues();
        // 动态图片描述为  动态数据图片
        values.put("description",
                "动态数据图片");
        values.put("category", "");
        values.put("categoryName", "");
        // 照片路径
        values.put("picPath", filePath);
        values.put("picName", name);
        values.put("photo_msg_id", id);

        new PhotoMessageStore(mContext).insertPicture(values);
    }

    /**
     * Writes an operator record for the saved request, holding the record id and the request text,
     * status -1, function type 205 and type 2, with the creation time in epoch milliseconds.
     */
    @Override
    public void onRequestSaved(int recordid, String module, String parameterString) {

        MyOperatorRecord record = new MyOperatorRecord();
        record.setContent("执行工作");
        record.setRequestData(parameterString);
        record.setCreatetime(String.valueOf(new Date().getTime()));
        record.setStatus("-1");
        record.setFunctionType("205");
        record.setRecordsId(String.valueOf(recordid));
        record.setType("2");

        this.operatorHandler.insertRecord(record);
    }

    /**
     * Revokes the task through the task service's cancelTask call; on success the local row gets
     * flow_status "2" (revoked). When batchCode is empty, the task code is sent as the batch code.
     * Offline, UPLOAD_DATA_NONET is posted and nothing is sent.
     */
    public void confirmTasks(String wtCode, String batchCode) {
        if (TimeUtils.isNetworkAvailable(mContext)) {
            JSONObject param = new JSONObject();
            try {
                param.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
                param.put("entCode", PreferenceHelper.getEntCode());
                param.put("code", wtCode);
                if (!TextUtils.isEmpty(batchCode)) {
                    param.put("batchCode", batchCode);
                } else {
                    param.put("batchCode", wtCode);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            params.put("workTaskReqStr", param.toString());

            new HttpClient().request(mContext, ApiUrls.getCancelTaskUrl(), params,
                    new TaskFinishResponseHandler(this, wtCode));
        } else {
            Message msg = new Message();
            msg.what = UPLOAD_DATA_NONET;
            if (mHandlerListener != null) {
                mHandlerListener.onResult(msg);
            }
        }
    }

    /**
     * Sends the task code to the delete-task endpoint and passes the reply to
     * TaskDeleteResponseHandler along with the code. Offline, it posts UPLOAD_DATA_NONET and
     * leaves the local row unchanged.
     */
    public void cancelTask(String wtCode) {
        if (TimeUtils.isNetworkAvailable(mContext)) {
            JSONObject param = new JSONObject();
            try {
                param.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
                param.put("entCode", PreferenceHelper.getEntCode());
                param.put("code", wtCode);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            params.put("workTaskReqStr", param.toString());

            new HttpClient().request(mContext, ApiUrls.getDeleteTaskUrl(), params,
                    new TaskDeleteResponseHandler(this, wtCode));
        } else {
            Message msg = new Message();
            msg.what = UPLOAD_DATA_NONET;
            if (mHandlerListener != null) {
                mHandlerListener.onResult(msg);
            }
        }
    }

    /**
     * Sends a new task with the current employee as creator, empCode as the executing employee,
     * and taskId as its code. customerName is not sent to the server; it goes only to
     * TaskEditResponseHandler along with the other arguments. Offline, it posts UPLOAD_DATA_NONET
     * and saves nothing locally.
     */
    public void createTask(String title, String planTime,
                           String customerCode, String customerName, String taskId, String empCode,
                           String taskDesc) {

        if (TimeUtils.isNetworkAvailable(mContext)) {
            JSONObject param = new JSONObject();
            try {
                param.put("deviceId",
                        PreferenceHelper
                                .getCurrentAccountFromContext(mContext));
                param.put("entCode", PreferenceHelper.getEntCode());
                param.put("title", title);
                param.put("employeeCode", PreferenceHelper.getEmpCode());
                param.put("planTime", planTime);
                param.put("refCustomerCode", customerCode);
                param.put("code", taskId);
                param.put("executeEmployeeCode", empCode);
                param.put("taskDescribe", taskDesc);

            } catch (JSONException e) {

                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            params.put("workTaskReqStr", param.toString());

            new HttpClient().request(mContext, ApiUrls.getAddWorkTaskUrl(), params,
                    new TaskEditResponseHandler(this, taskId, title,
                            planTime, customerCode, customerName, empCode,
                            taskDesc));
        } else {
            Message msg = new Message();
            msg.what = UPLOAD_DATA_NONET;
            if (mHandlerListener != null) {
                mHandlerListener.onResult(msg);
            }
        }
    }

    /**
     * Builds a type-3 IM work message from a task JSON string. Missing keys fall back to empty
     * strings, and a missing endTime falls back to the current time. It returns null for null,
     * empty or unparseable input; an exception after the object is created returns that object
     * partly filled.
     */
    public IMWorkMessage parseWorkTaskMessage(String json) {
        IMWorkMessage messageObj = null;
        try {
            if (json != null && !json.isEmpty()) {
                JSONObject messageJson = new JSONObject(json);
                messageObj = new IMWorkMessage();
                messageObj.setType(3);
                // getLong throws on a non-numeric endTime, which ends parsing at this point.
                messageObj.setTime(messageJson.has("endTime") ?
                        messageJson.getLong("endTime") : new Date().getTime());
                String userCode = messageJson.has("employeeCode") 
                        ? messageJson.getString("employeeCode") : "";
                // employeeCode may hold several comma-separated user codes; each one found in the
                // user-code map becomes a login id in the joined result.
                messageObj.setUserCode(employeeIdsToLoginIds(userCode));
                messageObj.setTitle(messageJson.has("title") ? messageJson.getString("title") : "");
                messageObj.setContent(messageJson.has("taskContent") ? 
                        messageJson.getString("taskContent") : "");
                messageObj.setMessageCode(messageJson.has("code") ?
                        messageJson.getString("code") : "");
            }
        } catch (Exception e) {
            Logger.info("WorkTaskManagerHandler",
                    "dealWithWorkTaskJson exception : " + Log.getStackTraceString(e));
        }

        return messageObj;
    }
}
