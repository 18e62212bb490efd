/*
 * Handles the server reply to a new-customer upload. Each success reply first logs an operator
 * record, then reads the JSON result: 0 stores the returned customer and its link to the current
 * employee in the local database and shows success, -990 shows the network message, and any other
 * value shows the add-failure text with the server's desc appended when present. UI work goes
 * through runOnUiThread with ShowMessageRunnable or RefreshActivityRunnable, which call back into
 * showError or refreshActivity.
 */
package com.talnodex.convertible;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.talnodex.config.TextListLookup;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.dao.IMMessageInfo;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.ColumnMapper;
import com.talnodex.util.db.DbOperator;
import com.ixnofen.soslocation.CoordinateConverter;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;

import org.apache.http.Header;

/**
 * 新增客户后的响应
 */
public class NewCustomerSubmitResponseHandler extends JsonResponseHandler {

    /** 功能类型 */
    private String functionType;
    /** 向服务器提交的data */
    private String requestData;
    /** 上下文 */
    private WeakReference<DynamicNewCustomerActivity> activityRef;
    /**
     * Unlike activityRef, this holds the application context, so strings and database access still
     * work after the activity is gone.
     */
    private Context context;
    private OperatorRecordHandler recordStore;

    /**
     * Coordinates captured at submit time; both must be non-zero for a coordinate to be stored
     * with the customer.
     */
    private double latitude;

    private double longitude;

    public NewCustomerSubmitResponseHandler(DynamicNewCustomerActivity activity, String functionType,
                                            String requestData, double latitude, double longitude) {

        this.functionType = functionType;
        this.requestData = requestData;
        activityRef = new WeakReference<DynamicNewCustomerActivity>(activity);
        // The activity is held only weakly, so a reply arriving after the screen closes does not
        // keep it in memory; every use below checks get() for null first.
        context = activity.getApplicationContext();
        recordStore = new OperatorRecordHandler(context);

        this.latitude = latitude;
        this.longitude = longitude;
    }

    private void showMessage(String message) {

        final DynamicNewCustomerActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new ShowMessageRunnable(this, message));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        Logger.debug("DynamicNewCustomerActivity", "new fail: " + responseString + ", cause: "
                + Log.getStackTraceString(throwable));
        // Any transport failure gets the same network message; the detail only goes to the debug
        // log.
        showMessage(context.getString(R.string.network_ungelivable));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

        Logger.debug("DynamicNewCustomerActivity", "new response: " + responseString);

        // 记录操作纪录
        saveOperatorRecord();

        try {
            JsonObject2 jsonObj = new JsonObject2(responseString);
            // The operator record above is written before parsing, so it is kept even for failing
            // or unparseable replies. A reply without a result key shows nothing at all.
            if (jsonObj.has("result")) {
                int result = jsonObj.getInt("result");

                // 提交成功后，存入本地库
                if (result == 0) {
                    // The rows are saved before the activity check, so the local database is
                    // updated even if the screen is already gone.
                    saveCustomerData(jsonObj);
                    final DynamicNewCustomerActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }

                    activity.runOnUiThread(new RefreshActivityRunnable(this));
                } else if (result == -990) {
                    showMessage(context.getString(R.string.network_ungelivable));
                } else {
                    if (jsonObj.has("desc")) {
                        Logger.debug("DynamicNewCustomerActivity", "desc: " + jsonObj.getString("desc"));
                        showMessage(context.getString(R.string.add_customer_fail) + "：" + jsonObj.getString("desc"));
                    } else {
                        showMessage(context.getString(R.string.add_customer_fail));
                    }
                }
            }
        } catch (JsonException e) {
            // Malformed JSON is treated as a failed add rather than a network error.
            Logger.debug("DynamicNewCustomerActivity", Log.getStackTraceString(e));
            showMessage(context.getString(R.string.add_customer_fail));
        }
    }

    /**
     * Runs on the UI thread via RefreshActivityRunnable; does nothing if the activity was
     * collected.
     */
    final void refreshActivity() {

        DynamicNewCustomerActivity activity = activityRef.get();
        if (activity != null) {
            activity.showSubmitSuccess();
        }
    }

    /**
     * UI-thread target of ShowMessageRunnable; the message reaches showSubmitError only while the
     * activity exists.
     */
    final void showError(String message) {

        DynamicNewCustomerActivity activity = activityRef.get();
        if (activity != null) {
            activity.showSubmitError(message);
        }
    }

    /**
     * Copies the reply's data object into a row of v30_md_customer: each key is mapped to a column
     * by ColumnMapper and keys with no mapping are dropped. Any exception is logged and swallowed,
     * so onSuccess still goes on to show success.
     */
    private void saveCustomerData(JsonObject2 jsonObj) {

        try {
            if (jsonObj.has("data")) {
                JsonObject2 data = jsonObj.getJsonObject("data");
                Iterator<String> nameItr = data.keys();
                ContentValues cvCustomer = new ContentValues();
                while (nameItr.hasNext()) {
                    String keyStr = nameItr.next();
                    String value = data.get(keyStr).toString();
                    String column = ColumnMapper.getInstance().getColumnName("v30_md_customer", keyStr);
                    if (column != null) {
                        // A value whose text is "null" is stored as an empty string.
                        cvCustomer.put(column, ("null".equals(value)) ? "" : value);
                    }
                }
                if (latitude != 0 && longitude != 0) {
                    double location[] = CoordinateConverter.convert(latitude, longitude);
                    // The converted pair is written second value first, e.g. {a, b} becomes "b,a";
                    // a result of any other length stores no coordinate.
                    if (location.length == 2) {
                        String coordinate = new StringBuilder().append(location[1]).append(",").append(location[0])
                                .toString();
                        cvCustomer.put("coordinate", coordinate);
                    }
                }
                cvCustomer.put("createon", new Date().getTime());
                long customerLog = DbOperator.getInstance(context).insert("v30_md_customer", null, cvCustomer);
                Logger.info("DynamicNewCustomerActivity", "新增界面插入数据库中的id:" + customerLog);
                String code = cvCustomer.getAsString("code");

                // 默认添加当前登录用户与该客户的关联关系
                ContentValues cvRef = new ContentValues();
                // The link row id is the employee code followed by the customer code, e.g. "E1"
                // and "C9" give "E1C9".
                cvRef.put("id", PreferenceHelper.getEmpCode() + code);
                cvRef.put("employee_code", PreferenceHelper.getEmpCode());
                cvRef.put("customer_code", code);
                long refId = DbOperator.getInstance(context).insert("v30_ref_customer_employee", null, cvRef);
                Logger.info("DynamicNewCustomerActivity", "新增人员客户关系表id:" + refId);

                DynamicNewCustomerActivity activity = activityRef.get();
                if (activity != null) {
                    // The customerCode set here is what NewCustomerDetailDialogListener later
                    // opens.
                    activity.customerCode = code;
                }
            }
        } catch (Exception e) {
            Logger.info("DynamicNewCustomerActivity", "dealWithSuccessCustomer exception : " + Log.getStackTraceString(e));
        }

    }

    /**
     * 记录操作纪录
     */
    private void saveOperatorRecord() {

        // 文字提示
        String content = TextListLookup.getTextById(context, functionType);

        // The record's content is the text looked up for functionType, which is the module id
        // passed by the submit thread.
        MyOperatorRecord record = new MyOperatorRecord();
        record.setContent(content);
        // 设定创建时间
        record.setCreatetime(String.valueOf(new Date().getTime()));
        // 设定状态为0
        record.setStatus("0");
        // 设定关联ID为0
        record.setRecordsId("0");
        // 设定类型为2
        record.setType("2");
        // 设定请求数据
        record.setRequestData(requestData);
        // 功能类型
        record.setFunctionType(functionType);
        // 添加
        recordStore.insertRecord(record);

        IMMessageInfo msgInfo = new IMMessageInfo();
        msgInfo.setDataType("xml");
        msgInfo.setFunctionType(functionType);
        try {
            // requestData is expected to be JSON holding a params object with tsclientdata; only
            // that value, with camera paths filled in, is wrapped as the request content, and a
            // parse failure leaves it empty.
            JsonObject2 requestJson = new JsonObject2(requestData);
            String tsclientData = requestJson.getJsonObject("params").get("tsclientdata").toString();
            tsclientData = CardViewFactory.fillCameraPaths(context, tsclientData);
            requestJson = new JsonObject2();
            requestJson.put("tsclientdata", tsclientData);
            msgInfo.setReqContent(requestJson.toString());
        } catch (JsonException e) {
            msgInfo.setReqContent("");
            Logger.error("DynamicNewCustomerActivity", Log.getStackTraceString(e));
        }
    }

}
