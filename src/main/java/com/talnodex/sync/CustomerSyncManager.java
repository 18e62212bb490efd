/*
 * Drives two separate downloads of customer data from the downlink endpoint: a paged pull of the
 * customer table, and a single pull of customer info together with the customer-employee links.
 * Each pull starts only while its finished flag in PreferenceHelper is unset, and its syncing
 * field blocks a second start. MorePageHandler and RelateSyncHandler clear those fields and set
 * the flags when their responses arrive. Each request handle is kept, so reset or a new start can
 * cancel it. getInstance hands out one shared manager, and reset drops it so the next call builds
 * a fresh one.
 */
package com.talnodex.sync;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.CustomerModle;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerSyncManager {

    private Context context;
    private static CustomerSyncManager instance;

    SyncDbTools database;

    /**
     * True from the moment the paged customer pull starts until MorePageHandler handles the final
     * page or a failure.
     */
    boolean customerSyncing = false;

    /**
     * True while the info and link pull is in flight; RelateSyncHandler clears it on success or
     * failure.
     */
    boolean relateSyncing = false;

    /**
     * Handles of the requests that have been sent. They are not removed when a request completes,
     * only when cancelRequests clears the list.
     */
    private List<RequestHandle> pendingRequests;

    public CustomerSyncManager(Context context) {
        this.context = context;
        pendingRequests = new ArrayList<>();
        database = new SyncDbTools(context);
    }

    /**
     * Lazy creation with no locking. The context passed on the first call is the one kept until
     * reset.
     */
    public static CustomerSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerSyncManager(context);
        }
        return instance;
    }

    public void startSync() {

        // If either pull is still running, nothing starts, not even the one that is idle.
        if (customerSyncing || relateSyncing) {
            return;
        }

        // Both syncing fields are false at this point, so any handle still listed belongs to a
        // request that has already been handled.
        cancelRequests();

        // A flag that is already true means this pull finished earlier, so it is skipped.
        if (!PreferenceHelper.isSyncCustomerFlag()) {
            customerSyncing = true;
            // The first page is sent with the cache version saved from an earlier run.
            syncMorePage("v30_md_customer", PreferenceHelper.getSyncCustomerCacheVersion());

        }
        if (!PreferenceHelper.isSyncCusInfoEmpRefFlag()) {
            relateSyncing = true;
            syncCustomerInfo();

        }
    }

    public void reset() {
        cancelRequests();
        customerSyncing = false;
        relateSyncing = false;
        // Clearing the instance makes getInstance build a new manager with a new SyncDbTools.
        instance = null;
    }

    private void cancelRequests() {
        if (pendingRequests != null) {
            Logger.info("SyncCustomerRelate", "to cancel all sync request");
            for (RequestHandle handle : pendingRequests) {
                handle.cancel(true);
            }
            Logger.info("SyncCustomerRelate", "all sync request canceled");
            pendingRequests.clear();
        }
    }

    private void syncCustomerInfo() {
        requestInitialSync(new String[]{
                "v40_customer_info",
                "v30_ref_customer_employee",
        });
    }

    /**
     * For user type zero it sends nothing and returns null.
     */
    private RequestHandle requestInitialSync(String[] tableNames) {
        RequestHandle handle = null;

        if (!ApiUrls.isUserTypeZero()) {
            JsonObject2 params = new JsonObject2();
            try {
                params.put("type", "initial");
                params.put("entCode", PreferenceHelper.getEntCode());
                params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));

                JsonObject2 array = new JsonObject2();

                // Builds an object that maps each table's sync type to its stored last update
                // time. Two table names give two keys, sent as a JSON string inside params.
                for (int i = 0; i < tableNames.length; i++) {
                    array.put(database.getSyncType(tableNames[i]),
                            database
                                    .getLastUpdateTime(tableNames[i]));
                }
                params.put("lastUpdateTime", array.toString());

            } catch (JsonException e) {
                e.printStackTrace();
            }
            Logger.info("SyncCustomerRelate", "initalPart -------------------" + params.toString());
            RequestParams requestParams = new RequestParams("downlinkReqStr", params
                    .toString());
            handle = SOSApplication.getAppManager().sendRequest(context, ApiUrls
                            .getDownlinkUrl(), requestParams,
                    new RelateSyncHandler(this));
            if (handle != null)
                pendingRequests.add(handle);

        }
        return handle;
    }


    /**
     * Requests one page of 2000 rows. The page index comes from the database rather than from a
     * counter here, which lets MorePageHandler call this again for each following page.
     */
    final void syncMorePage(String tag, String version) {

        JsonObject2 params = new JsonObject2();
        String syncType = database.getSyncType(tag);

        int page = database.getPageCount(2000);

        try {
            params.put("type", syncType);
            params.put("deviceId",
                    PreferenceHelper
                            .getCurrentAccountFromContext(context));
            // Sent empty; paging rests on pageIndex and version.
            params.put("lastUpdateTime", "");
            params.put("pageSize", 2000);
            params.put("pageIndex", page);
            params.put("version", version);

        } catch (JsonException e) {
            e.printStackTrace();
        }
        Logger.info("CustomerTest", "syncMorePage : " + params.toString());
        RequestParams requestParams = new RequestParams("downlinkReqStr", params
                .toString());
        RequestHandle handle = SOSApplication.getAppManager().sendRequest(context, ApiUrls
                .getDownlinkUrl(), requestParams, new MorePageHandler(this, tag, syncType));

        if (handle != null)
            pendingRequests.add(handle);
    }


    final void notifyCustomerChanged() {

        // Posts only when both pulls have completed, so whichever handler finishes second triggers
        // the event.
        if (PreferenceHelper.isSyncCustomerFlag() && PreferenceHelper.isSyncCusInfoEmpRefFlag()) {
            CustomerModle customerModle = new CustomerModle();
            EventBus.getDefault().post(customerModle);
        }

    }


}
