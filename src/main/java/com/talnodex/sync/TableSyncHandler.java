/*
 * Handles the HTTP reply for one synced table. It parses the JSON body, saves it through the
 * requester's sync database under the requester's current sync type, moves the stored last-update
 * time forward, and then tells the callback. Both a transport failure and an unparseable body end
 * in callback.onFailure. The callback is called without a null check, so it must be non-null.
 */
package com.talnodex.sync;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class TableSyncHandler extends JsonResponseHandler {

    final SyncRequester syncer;
    private SyncCallback callback;
    private String tableName;

    public TableSyncHandler(SyncRequester syncer,
                            SyncCallback callback, String tableName) {
        this.syncer = syncer;
        this.callback = callback;
        this.tableName = tableName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseBody, Throwable error) {
        callback.onFailure();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        JsonObject2 json;
        try {
            json = new JsonObject2(responseBody);
            // Saving comes before the time update, so a JsonException thrown while saving leaves
            // the previous last-update time in place.
            syncer.syncDb.saveSyncTable(json, tableName, syncer.currentType);
            if (!json.isNull("lastUpdateTime")) {
                // 更新同步时间参数
                String time = json.get("lastUpdateTime")
                        .toString();
                // The visit plans table is saved but never moves the shared last-update time
                // forward.
                if (!tableName.equals("ixnofen_visitplans_tb")) {
                    syncer.syncDb.updateLastUpdateTime(time, syncer.currentType);
                }
            }
            callback.onSuccess();
        } catch (JsonException e) {
            callback.onFailure();
        }
    }
}
