/*
 * Builds downlink requests for the sync endpoint and sends them through the application's shared
 * HttpClient. Each request carries deviceId, a type and lastUpdateTime values read through
 * SyncDbTools, serialised into the single downlinkReqStr parameter. The response handler passed
 * with each request processes the answer. currentType and requestClient hold state from the most
 * recent single-table or server-time request.
 */
package com.talnodex.sync;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

public class SyncRequester {
    Context context = null;
    SyncDbTools syncDb;
    private HttpClient requestClient;
    boolean requesting = false;
    String currentType;

    public SyncRequester(Context context) {
	syncDb = new SyncDbTools(context);
	this.context = context;
    }

    /**
     * 一次请求同步多个表
     *
     * @param syncTables   表名
     * @param syncCallback 回调
     */
    public void requestSyncTables(String[] syncTables, SyncCallback syncCallback) {
        JsonObject2 json = new JsonObject2();
        try {
            json.put("type", "initial");
            json.put("entCode", PreferenceHelper.getEntCode());
            json.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
            JsonObject2 timeStrings = new JsonObject2();
            // Keys are sync types and values are last update times, for example
            // {"visitPlan":"1000"}; a table with no tsclient_records row adds the key "".
            for (int i = 0; i < syncTables.length; i++) {
                String type = syncDb.getSyncType(syncTables[i]);
                String lastUpdateTime = syncDb.getLastUpdateTime(syncTables[i]);
                timeStrings.put(type, lastUpdateTime);
            }
            // As in SyncDbTools.getPendingSyncParams, the map is sent as a string inside the
            // envelope.
            json.put("lastUpdateTime", timeStrings.toString());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        // Uses a local client and does not set requestClient, so cancelRequest does not touch the
        // client reference here.
        HttpClient client = SOSApplication.getAppManager();
        RequestParams params = new RequestParams("downlinkReqStr", json.toString());
        String url = ApiUrls.getDownlinkUrl();
        // SyncResponseHandler parses the answer and passes it to saveSyncData.
        client.request(context, url, params, new SyncResponseHandler(this, syncCallback));
    }

    public void requestSync(String syncTable) {
        requestTableSync(syncTable, null);
    }

    /**
     * type is actually a table name: it is turned into the sync type and last update time through
     * tsclient_records.
     */
    public void requestTableSync(String type, SyncCallback syncCallback) {
	JsonObject2 json = new JsonObject2();
	try {
	    json.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
	    json.put("type", syncDb.getSyncType(type));
	    json.put("lastUpdateTime", syncDb.getLastUpdateTime(type));
	    // Remembers the resolved type from the latest single-table request.
	    this.currentType = json.getString("type");
	    String url = ApiUrls.getDownlinkUrl();
	    RequestParams params = new RequestParams();
	    params.put("downlinkReqStr", json.toString());
	    this.requestClient = SOSApplication.getAppManager();
	   	 	// Stores the client so that cancelRequest can cancel it later.
	   	 	requestClient.request(context,url, params, new WarningTableSyncHandler(this,syncCallback,type));
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 与 requestTableSync 相同，但使用 TableSyncHandler 处理响应
     *
     * @param type
     * @param syncCallback
     */
    public void requestTableSyncQuiet(String type, SyncCallback syncCallback) {
        JsonObject2 json = new JsonObject2();
        try {
            json.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
            json.put("type", syncDb.getSyncType(type));
            json.put("lastUpdateTime", syncDb.getLastUpdateTime(type));
            this.currentType = json.getString("type");
            String url = ApiUrls.getDownlinkUrl();
            RequestParams params = new RequestParams();
            params.put("downlinkReqStr", json.toString());
            this.requestClient = SOSApplication.getAppManager();
            requestClient.request(context, url, params, new TableSyncHandler(this, syncCallback, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the endpoint for type "time" with an empty lastUpdateTime; the caller's handler
     * receives the response unchanged.
     */
    public void requestServerTime(JsonResponseHandler handler) {
    JsonObject2 json = new JsonObject2();
	try {
	    json.put("type", "time");
	    json.put("lastUpdateTime", "");
	    json.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));

	} catch (JsonException e) {
	    e.printStackTrace();
	}
	this.requestClient = SOSApplication.getAppManager();
	String url = ApiUrls.getDownlinkUrl();
	RequestParams params = new RequestParams("downlinkReqStr", json.toString());
	requestClient.request(context, url, params, handler);
    }

    public void cancelRequest() {
        // Has an effect only after requestTableSync, requestTableSyncQuiet or requestServerTime
        // has set requestClient; the field is then cleared, so a second call does nothing.
        if (requestClient != null) {
            requestClient.cancelRequests(context, true);

            requestClient = null;
        }
    }
}
