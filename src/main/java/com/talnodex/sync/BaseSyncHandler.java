/*
 * Handles the response of a base-data sync and reports it to the owner's shared listener under the
 * tag given at construction. A successful body is parsed and stored whole through the owner's
 * database. A parse or save error, like an HTTP failure, reports false for the same tag. Nothing
 * is reported once the owner is cancelled.
 */
package com.talnodex.sync;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class BaseSyncHandler extends JsonResponseHandler {
    private String tag;

    public BaseSyncHandler(DataSyncManager owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // A null listener is allowed: the outcome is then dropped.
        if (owner.cancelled || owner.callback == null) {
            return;
        }
        owner.callback.SyncResult(false, tag);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        Logger.info("Test", "sync base: " + responseString);
        if (owner.cancelled) {
            return;
        }
        try {
            JsonObject2 json = new JsonObject2(responseString);

            // The data is saved before the listener is notified, so true is only sent after the
            // store call returns.
            owner.database.saveSyncData(json);
            if (owner.callback == null) {
                return;
            }
            owner.callback.SyncResult(true, tag);
        } catch (Exception e) {

            if (owner.callback == null) {
                return;
            }
            owner.callback.SyncResult(false, tag);
        }
    }

    final DataSyncManager owner;
}
