/*
 * Stores one page of a customer table sync driven by a DataSyncManager and reports each page to
 * the owner's listener. It records the server's total count and cache version in PreferenceHelper.
 * On a page with fewer than 2000 rows it saves the last update time and marks customer sync
 * finished. Unlike MorePageHandler it never requests further pages itself.
 */
package com.talnodex.sync;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

class PageSyncHandler extends JsonResponseHandler {
    private String tag;
    private String tableName;
    private String dataType;

    public PageSyncHandler(DataSyncManager owner, String tag, String dataType, String tableName) {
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
        if (owner.cancelled) {
            return;
        }
        try {
            Logger.info("AutoSynczation", "responseString = " + responseString);
            Logger.info("CustomerTest", "responseString page " + responseString);
            JsonObject2 json = new JsonObject2(responseString);
            // Defaults to "" when absent, and that empty value then overwrites the stored cache
            // version.
            String version = "";
            if (json.has("version")) {
                version = json.getString("version");
            }
            int pageCount = 0;
            if (json.has("pageCount")) {
                pageCount = json.getInt("pageCount");
            }

            int totalCount = 0;
            if (json.has("totalCount")) {
                totalCount = json.getInt("totalCount");
            }

            // The total count is stored as a temporary value, before the page is saved.
            PreferenceHelper.setTempCustomerTotalCount(totalCount);

            // Set unconditionally, with no reset of the last update time on a version change,
            // unlike MorePageHandler.
            PreferenceHelper.setSyncCustomerCacheVersion(version);

            owner.database.saveSyncTable(json, dataType, tableName);
            // The same threshold as MorePageHandler: fewer than 2000 counts as the last page.
            if (pageCount < 2000) {
                if (json.has("lastUpdateTime")) {
                    String lastUpdateTime = json.getString("lastUpdateTime");
                    owner.database.updateLastUpdateTime(lastUpdateTime,
                            tableName);
                    Logger.info("CustomerTest", "sync page end lastUpdateTime = " + lastUpdateTime);
                }
                // The flag is set even when lastUpdateTime is absent.
                PreferenceHelper.setSyncCustomerFlag(true);
            }

            if (owner.callback == null) {
                return;
            }
            // A non-final page also reports true, so this call alone does not say whether paging
            // is done.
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
