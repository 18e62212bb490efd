/*
 * Records the start or end of a customer visit. startVisit validates its arguments, builds a
 * VisitEntity, saves it on a background thread and queues a JSON upload through AsyncUploader,
 * with this object as the upload listener. The customer name, address, POI name, visit status and
 * temp flag are kept in fields by startVisit. onRequestSaved, called by the uploader, reads them
 * to write an operator record describing the visit. Each startVisit call overwrites those fields,
 * so the callback sees the values from the latest call.
 */
package com.talnodex.customer;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.IMMessageInfo;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.dao.PointInfo;
import com.talnodex.entity.VisitEntity;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.Date;

public class CustomerVisitHandler extends BaseDao implements UploadListener {
    private Context context;
    private CustomerVisitRecorder dbHelper;
    /**
     * customerName, poiName, address, visitType and tempFlag are written by startVisit and read
     * later in onRequestSaved.
     */
    private String customerName;
    private String poiName;
    private String address;
    /**
     * Holds the entity's visit status: "1" for a started visit, "0" for an ended one.
     */
    private String visitType;
    private String tempFlag;
    private String tag;

    public CustomerVisitHandler(Context context) {
        super(context);
        this.tag = "CustomerVisitHandler";
        this.context = context;
        this.dbHelper = new CustomerVisitRecorder(context);
    }

    /**
     * Returns null, with nothing saved or uploaded, when cusCode or isTemp is empty, when a
     * planned visit (isTemp "0") has no planDate2, or when a temporary visit (isTemp "1") has no
     * planDate1; the texts "null" and "0" count as missing. planDate3 appears only as
     * repairPlanDate in the upload JSON. The returned entity is the same object handed to the save
     * thread, which goes on to set its visit time.
     */
    public VisitEntity startVisit(PointInfo info, String cusCode, String cusName, String planDate1,
                                  String planDate2, String planDate3, String isTemp, boolean startVisit,
                                  String accompays, String photoPath, String remark) {
        if (TextUtils.isEmpty(cusCode)) {
            Logger.error(this.tag, "cusCode is empty");
            return null;
        }
        if (TextUtils.isEmpty(isTemp)) {
            Logger.error(this.tag, "isTemp is empty");
            return null;
        }
        // The required date depends on isTemp, and an isTemp other than "0" or "1" skips both date
        // checks.
        if (((TextUtils.isEmpty(planDate2)) || (planDate2.equals("null")) || (planDate2.equals("0"))) && (isTemp.equals("0"))) {
            Logger.error(this.tag, "planDate is empty");
            return null;
        }
        if (((TextUtils.isEmpty(planDate1)) || (planDate1.equals("null")) || (planDate1.equals("0"))) && (isTemp.equals("1"))) {
            Logger.error(this.tag, "visitDate is empty");
            return null;
        }
        VisitEntity entity = new VisitEntity();
        entity.setCustomerCode(cusCode);
        entity.setEmployeeCode(DensityUtil.getLoginName());
        // Concatenating with an empty string turns a null planDate1 into the text null.
        entity.setVisitDate("" + planDate1);
        entity.setPlanDate(planDate2);
        entity.setIsTemp(isTemp);
        if (startVisit) {
            entity.setVisitStatus("1");
        } else {
            entity.setVisitStatus("0");
        }
        // info is dereferenced here without a null check, while buildUploadJson below accepts a
        // null info.
        this.address = info.getAddress();
        this.poiName = info.getPoiName();
        this.customerName = cusName;
        this.visitType = entity.getVisitStatus();
        this.tempFlag = entity.getIsTemp();
        String date = "";
        // Ending a visit derives its code through VisitPlanTools from the visit date (temporary)
        // or the plan date (planned), plus the customer code and temp flag, then passes the
        // customer code to recordVisit. Starting a visit generates a fresh code instead.
        if ("0".equals(entity.getVisitStatus())) {
            if (tempFlag.equals("1"))
                date = entity.getVisitDate();
            else if (tempFlag.equals("0"))
                date = entity.getPlanDate();
            date = VisitPlanTools.getVisitCode(date, entity.getCustomerCode(), tempFlag);
            clearVisitCache(cusCode);
        } else {
            date = DensityUtil.generateVisitCode(context);
        }

        // Set before runVisitTask, because the save thread works on this same entity.
        entity.setVisitCode(date);
        runVisitTask(entity);
        final String uplinkStr = buildUploadJson(entity, this.customerName, info, planDate3, date, accompays, photoPath, remark);
        AsyncUploader uploader = new AsyncUploader(this.context);
        uploader.setUploadListener(this);
        RequestParams params = new RequestParams("uplinkStr", uplinkStr);
        params.setUplinkMode(true);
        // Queued under function type "29"; once the request is saved, the uploader calls back
        // onRequestSaved on this object.
        uploader.uploadAsync(ApiUrls.getUplinkUrl(), "29", params);
        Logger.info("CustomerVisitHandler", "uploadVisit end json = " + uplinkStr);
        return entity;
    }

    /**
     * History and reminder work runs on a new VisitUploadThread, so startVisit returns without
     * waiting for it.
     */
    private void runVisitTask(VisitEntity entity) {
        new VisitUploadThread(this, entity).start();
    }

    /**
     * Passes the customer code to CustomerVisitRecorder.recordVisit.
     */
    private void clearVisitCache(String cusCode) {
        this.dbHelper.recordVisit(cusCode);
    }


    /**
     * Builds {"type":"visit","data":{...}} for the upload. A null info gives an empty address and
     * POI name, zero coordinates and location type "2". Location type cell maps to "1", gps to
     * "0", and anything else to "2". Status "0" gives signType "1" with signOut photo and remark
     * keys; any other status gives signType "0" with signIn keys. On a JsonException the outer
     * object is returned as filled so far, and it lacks data if the failure came before data was
     * attached.
     */
    private String buildUploadJson(VisitEntity entity, String cusName, PointInfo info, String repairPlanDate, String visitCode, String accompays, String photoPath, String remark) {
        JsonObject2 json = new JsonObject2();
        JsonObject2 data = new JsonObject2();
        try {
            json.put("type", "visit");
            data.put("code", entity.getCustomerCode());
            data.put("name", cusName);

            if ((info != null) && (!TextUtils.isEmpty(info.getAddress())))
                data.put("address", info.getAddress());
            else {
                data.put("address", "");
            }

            if ((info != null) && (!TextUtils.isEmpty(info.getPoiName())))
                data.put("poiName", info.getPoiName());
            else {
                data.put("poiName", "");
            }

            data.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this.context));
            if (info != null) {
                data.put("lat", info.getLatitude());
                data.put("lng", info.getLongitude());
            } else {
                // With no point, the coordinates are written as the string "0".
                data.put("lat", "0");
                data.put("lon", "0");
            }

            String loc_type = "2";
            if (info != null)
                loc_type = info.getLocationType();

            if ("cell".equals(loc_type))
                data.put("locationType", "1");
            else if ("gps".equals(loc_type))
                data.put("locationType", "0");
            else {
                data.put("locationType", "2");
            }

            // The sign name is one of two fixed labels chosen by visit status, matching the start
            // and end wording used in onRequestSaved.
            if (!"0".equals(entity.getVisitStatus()))
                data.put("signName", "开始拜访");
            else {
                data.put("signName", "结束拜访");
            }

            data.put("poiId", "");

            // signTime is the moment the JSON is built, not the visit time the save thread stamps
            // on the entity.
            data.put("signTime", TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));

            if (entity.getVisitStatus().equals("0"))
                data.put("signType", "1");
            else
                data.put("signType", "0");

            data.put("temp_visit_falg", entity.getIsTemp());
            data.put("visit_code", visitCode);
            data.put("repairPlanDate", repairPlanDate);
            // accompanyVisitCode is omitted entirely when no accompanying codes are given.
            if (accompays != null && !TextUtils.isEmpty(accompays)) {
                data.put("accompanyVisitCode", accompays);
            }

            // Only the file name after the last slash is sent, so /sdcard/a/b.jpg becomes b.jpg; a
            // path with no slash is kept whole because lastIndexOf returns -1 and the substring
            // starts at 0.
            photoPath = TextUtils.isEmpty(photoPath) ? "" : photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.length());
            remark = remark == null ? "" : remark;

            if (entity.getVisitStatus().equals("0")) {
                data.put("signOutPhoto", photoPath);
                data.put("signOutRemark", remark);
            } else {
                data.put("signInPhoto", photoPath);
                data.put("signInRemark", remark);
            }

            json.put("data", data);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        String result = json.toString();

        return result;
    }

    /**
     * Stores the customer name and code under keys prefixed by the stored id preference; for
     * example, id u1 gives u1_v30_md_customer_name. Null values are stored as empty strings.
     */
    public static void saveCustomerInfo(Context context, String customerCode, String customerName) {
        PreferenceHelper preferences = PreferenceHelper.getInstance(context);
        String baseKey = preferences.getString("id");

        preferences.putString(baseKey + "_v30_md_customer_name", customerName == null ? "" : customerName);
        preferences.putString(baseKey + "_v30_md_customer_code", customerCode == null ? "" : customerCode);
    }

    /**
     * Called by the uploader with the saved request id. Function type "common" logs a basic-info
     * edit under customerName. Any other type logs a start or end visit from the fields set by
     * startVisit, with poiName and address in brackets, or a photo-location label when both are
     * empty.
     */
    @Override
    public void onRequestSaved(int requestId, String uplinkStr, String json) {

        if ("common".equals(uplinkStr)) {
            saveOperatorRecord(customerName + "修改基本信息", uplinkStr, requestId, json);
        } else {
            // Maps null to an empty string so the emptiness checks and concatenation below never
            // print null.
            address = (address == null || "".equals(address) ? "" : address);
            poiName = poiName == null || "".equals(poiName) ? "" : poiName;

            if ("0".equals(this.visitType)) {
                if (TextUtils.isEmpty(poiName) && TextUtils.isEmpty(address)) {
                    saveOperatorRecord(this.customerName + ":" + "结束拜访【拍照定位】", uplinkStr, requestId, json);
                } else {
                    saveOperatorRecord(this.customerName + ":" + "结束拜访【" + poiName + "," + address + "】", uplinkStr, requestId, json);
                }
            } else {
                if (TextUtils.isEmpty(poiName) && TextUtils.isEmpty(address)) {
                    saveOperatorRecord(this.customerName + ":" + "开始拜访【拍照定位】", uplinkStr, requestId, json);
                } else {
                    saveOperatorRecord(this.customerName + ":" + "开始拜访【" + poiName + "," + address + "】", uplinkStr, requestId, json);
                }
            }
        }
    }

    /**
     * Inserts an operator record with status "-1", type "1", the request id, the function type and
     * the current time in milliseconds. For non-common requests it also unwraps json, then
     * params.uplinkStr, then data into an IMMessageInfo, and falls back to empty content on a
     * parse error.
     */
    private void saveOperatorRecord(String visitOccurAddr, String uplinkStr, long requestId, String json) {
        MyOperatorRecord record = new MyOperatorRecord();
        record.setContent(visitOccurAddr);
        record.setRequestData(json);
        record.setCreatetime("" + new Date().getTime());
        record.setStatus("-1");
        record.setRecordsId("" + requestId);
        record.setType("1");
        record.setFunctionType(uplinkStr);
        this.operatorHandler.insertRecord(record);

        if (!"common".equals(uplinkStr)) {
            IMMessageInfo info = new IMMessageInfo();
            info.setDataType("json");
            info.setFunctionType("29");

            try {
                JsonObject2 params = new JsonObject2(json);
                // uplinkStr is itself a JSON string nested in params, so it is parsed a second
                // time before data is taken from it.
                params = new JsonObject2(params.getJsonObject("params").get("uplinkStr").toString());
                params = params.getJsonObject("data");
                info.setReqContent(params.toString());
            } catch (JsonException e) {
                e.printStackTrace();
                info.setReqContent("");
            }
        }
    }
}
