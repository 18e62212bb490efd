/*
 * Handles each page of the customer pull started by CustomerSyncManager.syncMorePage and decides
 * whether to fetch another. It stores the page and tracks the server cache version. On the last
 * page it saves the last update time and marks customer sync finished; otherwise it requests the
 * next page with the version just received. A failure or parse error clears the finished flag and
 * the owner's customerSyncing, so a later startSync can run again.
 */
package com.talnodex.sync;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

class MorePageHandler extends JsonResponseHandler {

    /**
     * A CustomerSyncManager, not a DataSyncManager, so no cancel flag or listener is consulted.
     */
    final CustomerSyncManager owner;
    private String tag;
    private String tableName;

    public MorePageHandler(CustomerSyncManager owner, String tag, String tableName) {
        this.owner = owner;
        this.tag = tag;
        this.tableName = tableName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Unlike onSuccess, this neither notifies customer changes nor starts loading
        // conversations.
        Logger.info("SyncCustomerRelate", "onFailure = " + responseString);
        PreferenceHelper.setSyncCustomerFlag(false);
        owner.customerSyncing = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // For user type zero the response is not processed.
        if (!ApiUrls.isUserTypeZero()) {

            JsonObject2 json;
            try {
                Logger.info("CustomerTest", "responseString more page = " + responseString);
                json = new JsonObject2(responseString);

                int pageCount = 0;
                if (json.has("pageCount")) {
                    pageCount = json.getInt("pageCount");
                }
                String cacheVersion;
                cacheVersion = json.has("version") ? json.getString("version") : "";
                String lastUpdateTime = json.has("lastUpdateTime") ? json.getString("lastUpdateTime") : "";
                // A changed version, for example stored "3" and received "4", resets the customer
                // table's last update time. An empty stored version, as on a first sync, never
                // triggers a reset.
                if (!PreferenceHelper.getSyncCustomerCacheVersion().isEmpty()
                        && !PreferenceHelper.getSyncCustomerCacheVersion().equals(cacheVersion)) {
                    owner.database.resetLastUpdateTime("v30_md_customer");
                }

                // Saved before the next page is requested, so the comparison above uses the
                // previous page's version.
                PreferenceHelper.setSyncCustomerCacheVersion(cacheVersion);

                owner.database.saveSyncTable(json, tag, tableName);

                // pageCount is compared with the page size of 2000: fewer is taken as the last
                // page. For example, 1500 ends the pull, while 2000 asks for another page.
                if (pageCount < 2000) {
                    if (json.has("lastUpdateTime")) {
                        Logger.info("CustomerTest", "sync more page end lastUpdateTime = " + lastUpdateTime);
                        owner.database.updateLastUpdateTime(lastUpdateTime,
                                tableName);
                    }
                    PreferenceHelper.setSyncCustomerFlag(true);
                    owner.customerSyncing = false;
                } else {
                    // Sends a new request whose response comes back here, and customerSyncing
                    // stays true until the final page.
                    owner.syncMorePage(tag, cacheVersion);
                }
            } catch (JsonException e) {
                Logger.info("SyncCustomerRelate", "parse error = " + e.getMessage());
                PreferenceHelper.setSyncCustomerFlag(false);
                owner.customerSyncing = false;
            }
            // This runs after every page and after a parse error, but only posts once both
            // customer pulls are flagged done.
            owner.notifyCustomerChanged();

            CustomerConversationManager.startLoadingCustomerConversations(SOSApplication.getAppContext());
        }
    }
}
