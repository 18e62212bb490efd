/*
 * Saves one table's sync response, with the data type and table name fixed at construction, and
 * reports the result to the owner's listener under its tag. Unlike the paged handlers it keeps no
 * version, count or update time: the whole body goes to saveSyncTable in one call.
 */
package com.talnodex.sync;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class CustomerSyncHandler extends JsonResponseHandler {
    private String tag;
    private String tableName;
    private String dataType;

    /**
     * The order of the arguments is tag, dataType, tableName, and saveSyncTable receives dataType
     * before tableName.
     */
    public CustomerSyncHandler(DataSyncManager owner, String tag, String dataType, String tableName) {
        this.owner = owner;
        this.tag = tag;
        this.dataType = dataType;
        this.tableName = tableName;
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
        // Once the owner is cancelled, the body is neither logged nor stored.
        if (owner.cancelled) {
            return;
        }

        // Only the customer data type logs its raw body.
        if ("v30_md_customer".equals(dataType)) {
            Logger.info("CustomerTest", "responseString normal: " + responseString);
        }

        try {
            JsonObject2 json = new JsonObject2(responseString);

            owner.database.saveSyncTable(json, dataType, tableName);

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
