/*
 * Handles the multi-table sync response: the body is parsed as JSON, saved through the owner's
 * SyncDbTools.saveSyncData, and the optional callback is told the outcome.
 */
package com.talnodex.sync;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class SyncResponseHandler extends JsonResponseHandler {
    final SyncRequester owner;
    private SyncCallback callback;

    public SyncResponseHandler(SyncRequester owner, SyncCallback syncCallback) {
	this.owner = owner;
	this.callback = syncCallback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
    if (callback != null)
    callback.onFailure();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
	Logger.info("Test", responseBody + ", " + statusCode);
	// A parse or save exception reports failure; a callback of null is allowed.
	try {
	    JsonObject2 json = new JsonObject2(responseBody);
	    owner.syncDb.saveSyncData(json);
	    if (callback != null) callback.onSuccess();
	} catch (Exception e) {
	    if (callback != null) callback.onFailure();
	}
    }
}
