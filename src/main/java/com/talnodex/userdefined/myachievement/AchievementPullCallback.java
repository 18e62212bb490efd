/*
 * Handles the server reply to an achievement query. On a reply whose result is "0", each item's
 * count and day are written into v40_achievement_info by achievement code, and the same values go
 * to AchievementTools.updateHistoryExpand. A non-null syncCallback gets the outcome along with
 * syncTag. The shared AchievementTools.listener hears onFinished only when notifyResult is set.
 * Success and failure paths alike end with the same end log line.
 */
package com.talnodex.userdefined.myachievement;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.sync.SyncListener;
import com.talnodex.util.db.DbOperator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class AchievementPullCallback extends JsonResponseHandler {
    /**
     * Database that each accepted item is written to.
     */
    final DbOperator database;
    /**
     * When false, AchievementTools.listener is never told the outcome; only syncCallback is.
     */
    final boolean notifyResult;
    /**
     * May be null; every report checks it before calling.
     */
    final SyncListener syncCallback;
    /**
     * Passed back unchanged with each SyncResult, so the listener can tell which sync finished.
     */
    final String syncTag;

    /**
     * completionHandler becomes syncCallback, moduleId becomes syncTag and showDialog becomes
     * notifyResult.
     */
    AchievementPullCallback(DbOperator database, SyncListener completionHandler, String moduleId, boolean showDialog) {
        this.database = database;
        this.syncCallback = completionHandler;
        this.syncTag = moduleId;
        this.notifyResult = showDialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info(AchievementTools.TAG, "查询成就 success");
        AchievementTools.log("responseString = " + responseString);
        try {
            // A body that is not JSON, or that lacks "result", throws here and reaches the catch
            // as a failure.
            JSONObject response = new JSONObject(responseString);
            // Only result "0" is processed, and its "data" array is written when present; any other
            // result is reported to both listeners as a failure.
            if (response.getString("result").equals("0")) {
                JSONArray allDatas = null;
                if (!response.isNull("data")) {
                    allDatas = response.getJSONArray("data");
                }
                if (allDatas != null) {
                    int length = allDatas.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject data = allDatas.getJSONObject(i);
                        // A missing or JSON-null field stays empty, and an empty code or count
                        // makes the check below skip the item.
                        String module_id = "";
                        if (!data.isNull("achieveCode")) {
                            module_id = data.getString("achieveCode");
                        }
                        String counts = "";
                        if (!data.isNull("achieveNumber")) {
                            counts = data.getString("achieveNumber");
                        }
                        String update_time = "";
                        if (!data.isNull("dayTime")) {
                            update_time = data.getString("dayTime");
                        }
                        // Items are written only with a code and a positive count. For example,
                        // achieveCode "A1" with achieveNumber "3" updates the A1 row to counts
                        // "3", while "0" or "-2" is skipped. A non-numeric count throws
                        // NumberFormatException, which stops the loop, leaves earlier items
                        // written and reports failure.
                        if (!TextUtils.isEmpty(module_id) && !TextUtils.isEmpty(counts) && Integer.parseInt(counts) > 0) {
                            // server values are bound as arguments, not concatenated into the SQL
                            ContentValues values = new ContentValues();
                            values.put("counts", counts);
                            values.put("update_time", update_time);
                            // Only existing rows change: a code with no row in
                            // v40_achievement_info is not inserted here, though
                            // updateHistoryExpand still receives the values.
                            this.database.update("v40_achievement_info", values, "module_id=?", new String[]{module_id});
                            AchievementTools.updateHistoryExpand(this.database, module_id, counts, update_time);
                        }
                    }
                }
                // The sync listener hears success only after every item has been written. An
                // exception in the loop reports failure instead.
                if (this.syncCallback != null) {
                    this.syncCallback.SyncResult(true, this.syncTag);
                }
                if (this.notifyResult && AchievementTools.listener != null) {
                    AchievementTools.listener.onFinished(true);
                }
            } else {
                if (this.syncCallback != null) {
                    this.syncCallback.SyncResult(false, this.syncTag);
                }
                if (this.notifyResult && AchievementTools.listener != null) {
                    AchievementTools.listener.onFinished(false);
                }
            }
        } catch (Exception e) {
            // On a parse or database error, both listeners are told, the shared one only when
            // notifyResult is set.
            Logger.error(AchievementTools.TAG, "pullServerDataToLocal fail1: " + Log.getStackTraceString(e));
            if (this.syncCallback != null) {
                this.syncCallback.SyncResult(false, this.syncTag);
            }
            if (this.notifyResult && AchievementTools.listener != null) {
                AchievementTools.listener.onFinished(false);
            }
        } finally {
            AchievementTools.log("end --initAchievementTableData--");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A network or HTTP failure gives the same two reports as a failed result, then the end
        // log line, written directly because this method has no finally.
        Logger.error(AchievementTools.TAG, "pullServerDataToLocal fail2: " + Log.getStackTraceString(throwable));
        if (this.syncCallback != null) {
            this.syncCallback.SyncResult(false, this.syncTag);
        }
        if (this.notifyResult && AchievementTools.listener != null) {
            AchievementTools.listener.onFinished(false);
        }
        AchievementTools.log("end --initAchievementTableData--");
    }
}
