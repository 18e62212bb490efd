/*
 * Builds the JSON download requests for each kind of data (base, config, IM contacts, single
 * tables, initial paged tables and server time) and posts them through the shared HttpClient. Each
 * reply goes to a handler that holds this manager. SyncDbTools supplies the sync type and last
 * update time for each table and runs the deletes. Started requests are kept in requests until
 * cancelAll; once cancelled is set, the sync calls return without posting, except syncTime, which
 * still posts. The maintenance methods reset a table's last update time or flag, or delete rows
 * older than a cutoff.
 */
package com.talnodex.sync;

import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

public class DataSyncManager {

    /**
     * Stored for the handlers; the one-argument constructor leaves it null.
     */
    SyncListener callback;
    SyncDbTools database;
    Context context;
    /**
     * Set by cancelAll; nothing in this class clears it.
     */
    boolean cancelled;
    /**
     * Handles of posted requests. A handle is added only while not cancelled, and the list is
     * emptied by cancelAll; completed requests are not removed here.
     */
    private List<RequestHandle> requests;

    String pendingTag;

    public DataSyncManager(Context context) {
        this(context, null);
    }

    public DataSyncManager(Context context, SyncListener callback) {
        super();
        this.context = context;
        this.database = new SyncDbTools(context);
        this.callback = callback;
        this.requests = new ArrayList<RequestHandle>();
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        // The flag is set first so that a sync call running at the same time skips storing its
        // handle. Handles are cancelled with false, so a request already running is not
        // interrupted.
        cancelled = true;
        if (requests != null) {
            Logger.info("Test", "to cancel all sync request");
            for (RequestHandle handle : requests) {
                handle.cancel(false);
            }
            Logger.info("Test", "all sync request canceled");
            requests.clear();
        }
    }

    /**
     * 同步配置
     */
    public RequestHandle syncConfig(String pendingTag) {
        RequestHandle request = null;
        if (!cancelled) {
            JsonObject2 jsonReq = buildConfigRequest();

            HttpClient httpClient = SOSApplication.getAppManager();
            RequestParams requestParams = new RequestParams("downlinkReqStr", jsonReq.toString());
            RequestHandle newRequest = httpClient.post(context, ApiUrls.getDownlinkUrl(),
                    requestParams, new ConfigSyncHandler(this, pendingTag));
            // cancelled is checked again after posting. If cancelAll ran in the meantime, the new
            // handle is neither stored nor returned, although the request was already sent.
            if (!cancelled) {
                if (newRequest != null) {
                    requests.add(newRequest);
                }
                request = newRequest;
            }
        }
        return request;
    }

    /**
     * 同步Im信息
     * 
     * @param pendingTag 延时处理标签
     */
    public RequestHandle syncIm(String pendingTag) {
        RequestHandle request = null;
        if (!cancelled) {
            HttpClient httpClient = SOSApplication.getAppManager();
            // post请求
            try {
                JsonObject2 jsonState = new JsonObject2();
                // IM contact sync sends the account and enterprise code as userImReqStr to its own
                // URL through postIm, not to the downlink URL.
                jsonState.put("loginId", PreferenceHelper.getCurrentAccountFromContext(context));
                jsonState.put("entCode", PreferenceHelper.getEntCode());
                Logger.info("Test", "sync im request: userImReqStr=" + jsonState.toString());
                RequestParams requestParams =
                        new RequestParams("userImReqStr", jsonState.toString());

                RequestHandle newRequest = httpClient.postIm(context,
                        ApiUrls.getInitImInfoUrl(), requestParams,
                        new ImSyncHandler(this, pendingTag));
                if (!cancelled) {
                    if (newRequest != null) {
                        requests.add(newRequest);
                    }
                    request = newRequest;
                }
            } catch (JsonException e) {
                // A JSON failure is logged and null is returned, and no request is sent.
                Logger.info("Test", "initalSyncIM exception: " + Log.getStackTraceString(e));
            }

        }
        return request;
    }

    /**
     * 同步指定表信息
     * 
     * @param tag 延时处理标签
     * @param table 表名
     */
    public RequestHandle syncTable(String tag, String table) {
        RequestHandle request = null;
        if (!cancelled) {
            JsonObject2 jsonReq = new JsonObject2();
            // A JSON failure while filling the request is only logged, and the partly built
            // request is still posted.
            String type = database.getSyncType(table);
            try {
                jsonReq.put("type", type);
                jsonReq.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
                jsonReq.put("lastUpdateTime",
                        database.getLastUpdateTime(table));
            } catch (JsonException e) {
                Logger.debug("Test", Log.getStackTraceString(e));
            }
            if ("v30_md_customer".equals(table)) {
                Logger.info("CustomerTest", "request: " + jsonReq.toString());
            }
            HttpClient httpClient = SOSApplication.getAppManager();
            RequestParams requestParams = new RequestParams("downlinkReqStr", jsonReq.toString());
            RequestHandle newRequest = httpClient.post(context, ApiUrls.getDownlinkUrl(),
                    requestParams, new CustomerSyncHandler(this, tag, table, type));
            if (!cancelled) {
                if (newRequest != null) {
                    requests.add(newRequest);
                }
                request = newRequest;
            }
        }
        return request;
    }

    /**
     * 同步基础信息
     * 
     * @param pendingTag 延时处理标签
     */
    public RequestHandle syncBase(String pendingTag) {
        RequestHandle request = null;
        if (!cancelled) {
            // The request body comes entirely from SyncDbTools.getPendingSyncParams.
            JsonObject2 jsonState = database.getPendingSyncParams();

            HttpClient httpClient = SOSApplication.getAppManager();
            // post请求
            Logger.info("Test", "syncBase: " + jsonState.toString());
            RequestParams requestParams = new RequestParams("downlinkReqStr", jsonState.toString());

            RequestHandle newRequest = httpClient.post(context,
                    ApiUrls.getDownlinkUrl(), requestParams, new BaseSyncHandler(this,
                            pendingTag));
            if (!cancelled) {
                if (newRequest != null) {
                    requests.add(newRequest);
                }
                request = newRequest;
            }
        }
        return request;
    }

    public RequestHandle syncInitial(String[] pendingTables, SyncCallback callback) {
        RequestHandle request = null;
        // When ApiUrls.isUserTypeZero() is true, nothing is posted and null is returned.
        if (!cancelled && !ApiUrls.isUserTypeZero()) {

            JsonObject2 jsonState = new JsonObject2();

            try {
                jsonState.put("type", "initial");
                jsonState.put("entCode", PreferenceHelper.getEntCode());
                jsonState.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));

                JsonObject2 lastUpdateV40 = new JsonObject2();
                // lastUpdateTime is sent as a JSON string, not a nested object, mapping each
                // table's sync type to its last update time. For example, two tables give
                // {"typeA":"t1","typeB":"t2"} in string form.
                for (int i = 0; i < pendingTables.length; i++) {
                    lastUpdateV40.put(database.getSyncType(pendingTables[i]), database.getLastUpdateTime(
                            pendingTables[i]));
                }
                jsonState.put("lastUpdateTime", lastUpdateV40.toString());

            } catch (JsonException e) {
                e.printStackTrace();
            }

            HttpClient httpClient = SOSApplication.getAppManager();
            // post请求
            RequestParams requestParams = new RequestParams("downlinkReqStr", jsonState.toString());

            // Replies go to BaseSyncCallbackHandler with the caller's SyncCallback, not the
            // SyncListener field.
            RequestHandle newRequest = httpClient.post(context,
                    ApiUrls.getDownlinkUrl(), requestParams, new BaseSyncCallbackHandler(this,
                            callback));
            if (!cancelled) {
                if (newRequest != null) {
                    requests.add(newRequest);
                }
                request = newRequest;
            }
        }
        return request;
    }

    public void syncTime(JsonResponseHandler handler) {
        JsonObject2 jsonState = new JsonObject2();
        try {
            jsonState.put("type", "time");
            jsonState.put("lastUpdateTime", "");
            jsonState.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));

        } catch (JsonException e) {
            e.printStackTrace();
        }

        HttpClient httpClient = SOSApplication.getAppManager();
        // post请求
        RequestParams requestParams = new RequestParams("downlinkReqStr", jsonState.toString());

        RequestHandle newRequest = httpClient.post(context, ApiUrls.getDownlinkUrl(),
                requestParams, handler);
        // Unlike the other sync calls, this one posts even after cancelAll; in that case only the
        // handle is not kept.
        if (!cancelled && newRequest != null) {
            requests.add(newRequest);
        }
    }

    /**
     * 同步指定分页表信息
     * 
     * @param table 表名，通过{@linkplain SyncDbTools#getSyncType(String)}获得同步参数中type
     * @param pendingTag 延时处理标签
     */
    public void syncPagedData(String table, String pendingTag) {
        if (!cancelled) {

            JsonObject2 jsonReq = new JsonObject2();
            String type = database.getSyncType(table);
            try {
                jsonReq.put("type", type);
                jsonReq.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
                // Paged sync always starts fresh: an empty lastUpdateTime, page 1 of 2000 rows,
                // and the cached customer version.
                jsonReq.put("lastUpdateTime", "");

                jsonReq.put("pageSize", 2000);
                jsonReq.put("pageIndex", 1);// 添加每页多少条记录
                jsonReq.put("version", PreferenceHelper.getSyncCustomerCacheVersion());
            } catch (JsonException e) {
                e.printStackTrace();
            }
            Logger.info("CustomerTest", "request json = " + jsonReq.toString());
            HttpClient httpClient = SOSApplication.getAppManager();
            // post请求
            RequestParams requestParams = new RequestParams("downlinkReqStr", jsonReq.toString());

            RequestHandle newRequest = httpClient.post(context, ApiUrls.getDownlinkUrl(),
                    requestParams, new PageSyncHandler(this, pendingTag, table, type));
            if (!cancelled && newRequest != null) {
                requests.add(newRequest);
            }
        }
    }

    /**
     * 删除过期数据
     * 
     * @param tableName 表名
     */
    public void deleteExpiredRows(String tableName, final String format, int keepTime,
                                  String column, String currentTime) {
        // A row is deleted when its column, formatted with format, is at most the formatted
        // currentTime minus keepTime; the + 0 makes SQLite compare numbers rather than text. With
        // "%s", a row at 1000000 and a current time of 1200000 with keepTime 86400 gives 1000000
        // <= 1113600, so the row is deleted.
        String sql =
                "delete from " + tableName + " where (strftime('" + format + "',datetime(" + column
                        + ")) + 0) <= (strftime('" + format + "',datetime('" + currentTime
                        + "')) - " + keepTime + ")";
        database.executeSql(sql);
    }

    /**
     * 清除客户数据
     */
    public void clearCustomerTable() {
        // Only the stored last update time is reset; no rows are deleted here.
        database.resetLastUpdateTime("v30_md_customer");
    }

    public void clearRefCustomerEmployee() {
        database.resetLastUpdateTime("v30_ref_customer_employee");
        // Also sets the table flag to 0, which clearCustomerTable does not do.
        database.setTableFlag("v30_ref_customer_employee", 0);
    }

    public void clearCustomerInfo() {
        database.resetLastUpdateTime("v40_customer_info");
        database.setTableFlag("v40_customer_info", 0);

    }

    /**
     * 清除清除组织机构数据
     */
    public void clearOrganization() {
        database.resetLastUpdateTime("v30_md_organization");
    }

    /**
     * 清除过期的POI数据
     */
    public void clearExpiredCustomers() {
        // The customer table's last update time serves as now. It must parse as a long, or
        // Long.valueOf throws.
        String nowTime = database.getLastUpdateTime("v30_md_customer");
        nowTime = DateUtils2.formatTime(Long.valueOf(nowTime).longValue());

        String query_delete_customer_sql =
                "select poi_id from v30_md_customer where status = '1' and (strftime('%s',datetime(lastupdateon))+0) <= (strftime('%s',datetime('"
                        + nowTime + "')) - 60 * 24 * 60 * 60)";
        // Deletes customers with status '1' whose lastupdateon is at least 60 * 24 * 60 * 60 =
        // 5,184,000 seconds (60 days) before that time.
        String delete_customer_sql =
                "delete from v30_md_customer where status = '1' and (strftime('%s',datetime(lastupdateon))+0) <= (strftime('%s',datetime('"
                        + nowTime + "')) - 60 * 24 * 60 * 60)";
        Logger.info("AutoSynczation", "clearCustomer sql = " + delete_customer_sql);
        database.executeSql(delete_customer_sql);
    }

    /**
     * Starts, without a listener, the sync of the base data, the configuration and the IM
     * contacts of the signed-in user. The requests read the account and enterprise from the
     * preferences, which hold the codes passed here.
     */
    public static DataSyncManager startSync(String userCode, String entCode, Context context) {
        Logger.info("Test", "start sync for " + userCode + " of " + entCode);
        // Each call builds a new manager with its own cancel state, and callers cancel through the
        // returned instance. The three requests are posted in order but answered independently.
        DataSyncManager manager = new DataSyncManager(context);
        manager.syncBase(null);
        manager.syncConfig(null);
        manager.syncIm(null);
        return manager;
    }

    public static void loginIm(String username, String password, Context context) {
        Logger.info("IM", "id: " + username);
        // Null credentials are replaced with the literal "default" before login, and the outcome
        // arrives on ImLoginCallback.
        if (username == null) {
            username = "default";
        }
        if (password == null) {
            password = "default";
        }
        EMChatManager.getInstance().login(username, password, new ImLoginCallback(context));
    }

    /**
     * Config sync is incremental from the stored last update time of ixnofen_config_tb.
     */
    private JsonObject2 buildConfigRequest() {

        JsonObject2 jsonReq = new JsonObject2();
        try {
            jsonReq.put("type", "config");

            jsonReq.put("lastUpdateTime", database.getLastUpdateTime("ixnofen_config_tb"));
            jsonReq.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return jsonReq;
    }
}
