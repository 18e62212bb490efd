/*
 * Stores a config sync response in the config table and records the server's last update time, so
 * the next request can ask only for later changes. The outcome goes to the owner's listener under
 * this handler's tag, and nothing is reported once the owner is cancelled.
 */
package com.talnodex.sync;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class ConfigSyncHandler extends JsonResponseHandler {
    private String tag;

    public ConfigSyncHandler(DataSyncManager owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {

        if (owner.cancelled || owner.callback == null) {
            return;
        }
        owner.callback.SyncResult(false, tag);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        if (owner.cancelled) {
            return;
        }
        try {
            JsonObject2 json = new JsonObject2(responseString);
            // The table and data type are fixed here, unlike the handlers that take them from
            // their constructor.
            owner.database.saveSyncTable(json, "ixnofen_config_tb", "config");
            // The time is written only when the key is present and not null. Otherwise the stored
            // value is left as it was.
            if (!json.isNull("lastUpdateTime")) {
                String lastUpdateTime = json.getString("lastUpdateTime");
                // It is keyed by owner.pendingTag, which is read when the response arrives, not
                // when the request was sent, and not by this handler's tag.
                owner.database.updateLastUpdateTime(lastUpdateTime,
                        owner.pendingTag);
            }
            if (owner.callback == null) {
                return;
            }
            owner.callback.SyncResult(true, tag);
        } catch (JsonException e) {
            if (owner.callback == null) {
                return;
            }
            owner.callback.SyncResult(false, tag);
        }
    }

    final DataSyncManager owner;
}
