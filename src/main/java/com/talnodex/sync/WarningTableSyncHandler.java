/*
 * Handles the HTTP reply for one synced table and routes the parsed JSON by table name. The two
 * warning tables go to WaringSyncTools and record their last-update time under fixed keys. The
 * apply-info table goes to ApprovalResponseHandler. Any other table is saved and time-stamped the
 * same way TableSyncHandler does it. The callback may be null, and each notification checks for
 * that.
 */
package com.talnodex.sync;

import com.talnodex.customer.ApprovalResponseHandler;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.userdefined.warings.data.WaringSyncTools;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class WarningTableSyncHandler extends JsonResponseHandler {

    final SyncRequester syncer;
    private SyncCallback callback;
    private String tableName;

    public WarningTableSyncHandler(SyncRequester syncer,
                                   SyncCallback callback, String tableName) {
        this.syncer = syncer;
        this.callback = callback;
        this.tableName = tableName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseBody, Throwable error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        JsonObject2 json;
        try {
            json = new JsonObject2(responseBody);
            // The warning table is synced only when the reply carries lastUpdateTime; without it,
            // nothing is written and the stored time stays as it was.
            if ("ixnofen_issue_waring_tb".equals(tableName)) {
                if (!json.isNull("lastUpdateTime")) {
                    String lastUpdateTime = json.get("lastUpdateTime").toString();
                    WaringSyncTools waringSyncTools = new WaringSyncTools(syncer.context);
                    waringSyncTools.syncWaring(json);

                    // The time is stored under the fixed key "issueNotice", not under
                    // syncer.currentType.
                    syncer.syncDb.updateLastUpdateTime(lastUpdateTime, "issueNotice");
                }
            } else if ("ixnofen_issue_waring_reply_tb".equals((tableName))) {
                if (!json.isNull("lastUpdateTime")) {
                    String lastUpdateTime = json.get("lastUpdateTime").toString();
                    WaringSyncTools replySyncTools = new WaringSyncTools(syncer.context);
                    replySyncTools.syncWaring(json);

                    syncer.syncDb.updateLastUpdateTime(lastUpdateTime, "acceptNotice");
                }
            } else if ("v40_apply_info".equals((tableName))) {
                ApprovalResponseHandler v40ApplyHandler = new ApprovalResponseHandler(syncer.context);
                v40ApplyHandler.handleApplyResult(json);
            } else {
                // Fallback path, the same as TableSyncHandler: save first, then update the time.
                syncer.syncDb.saveSyncTable(json, tableName, syncer.currentType);
                if (!json.isNull("lastUpdateTime")) {
                    // 更新同步时间参数
                    String time = json.getValue(
                            "lastUpdateTime")
                            .toString();
                    if (!tableName.equals("ixnofen_visitplans_tb")) {
                        syncer.syncDb.updateLastUpdateTime(time, syncer.currentType);
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (JsonException e) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
