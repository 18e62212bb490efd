/*
 * Handles the HTTP response of a sync request whose outcome goes to its own SyncCallback instead
 * of the owner's shared listener. On success the JSON body is parsed and stored through the
 * owner's database before the callback is told. A cancelled owner silences both paths.
 */
package com.talnodex.sync;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class BaseSyncCallbackHandler extends JsonResponseHandler {
    private SyncCallback callback;

    public BaseSyncCallbackHandler(DataSyncManager owner, SyncCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // The callback may be null: the request then only stores data and reports nothing.
        if (owner.cancelled || callback == null) {
            return;
        }
        callback.onFailure();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        // The body is logged before the cancel check, so cancelled responses still show up in the
        // log.
        Logger.info("Test", responseString + ", " + statusCode);
        if (owner.cancelled) {
            return;
        }
        // Any exception from parsing or saving, not only a JSON error, is reported as a failure.
        try {
            JsonObject2 json = new JsonObject2(responseString);

            owner.database.saveSyncData(json);
            if (callback == null) {
                return;
            }
            callback.onSuccess();
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onFailure();
        }
    }

    /**
     * The owner supplies the cancelled flag and the database shared by the handlers it creates.
     */
    final DataSyncManager owner;
}
