/*
 * Builds one syncDaily request and either answers it from the file cache or sends it to the
 * downlink endpoint, on whatever thread runs it. Before building, it cancels the earlier request
 * of the same selfDaily kind that is still held in the activity's activeTasks map. The request's
 * cache key is stored on the activity as pendingDeptEmployeeCodes or pendingDeptCodes.
 * DailyPageHandler and ListPageHandler2 later write refresh responses under those keys.
 */
package com.talnodex.userdefined.workdaily;

import android.os.Process;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.FileCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SyncDailyTask implements Runnable {

    final WorkDailyActivity activity;

    final String selfDaily;

    final String deptCodes;

    final String deptEmployeeCodes;

    final long beginTime;
    final long endTime;
    final JsonResponseHandler callback;
    final boolean cacheEnabled;

    SyncDailyTask(WorkDailyActivity activity,
                  String selfDaily,
                  String deptCodes,
                  String deptEmployeeCodes,
                  long beginTime,
                  long endTime,
                  boolean cacheEnabled,
                  JsonResponseHandler callback) {

        this.activity = activity;
        this.selfDaily = selfDaily;
        this.deptCodes = deptCodes;
        this.deptEmployeeCodes = deptEmployeeCodes;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.cacheEnabled = cacheEnabled;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Lowers this thread's priority, so building the request and reading the cache compete
        // less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // cancel requests in same type
        if (activity.activeTasks != null && activity.activeTasks.size() > 0) {
            RequestHandle task = activity.activeTasks.get(selfDaily);
            if (task != null) {
                // Cancels the previous request of this selfDaily kind and drops it from the map,
                // so only the newest request of each kind is tracked.
                task.cancel(true);
                activity.activeTasks.remove(selfDaily);
            }
        }

        JSONObject req = new JSONObject();

        try {
            req.put("type", "syncDaily");
            req.put("deviceId", PreferenceHelper.getCurrentAccount());
            req.put("selfDaily", selfDaily);
            // Empty filters and non-positive times are left out of the JSON; e.g. beginTime 0
            // sends no beginTime key.
            if (!TextUtils.isEmpty(deptCodes)) {
                req.put("deptCodes", deptCodes);
            }
            if (!TextUtils.isEmpty(deptEmployeeCodes)) {
                req.put("deptEmployeeCodes", deptEmployeeCodes);
            }
            if (beginTime > 0) {
                req.put("beginTime", beginTime);
            }
            if (endTime > 0) {
                req.put("endTime", endTime);
            }
            // This is the same 20 that LoadedPageRunnable and LoadedPageRunnable2 compare page
            // sizes against to decide whether more pages exist.
            req.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String request = req.toString();
        // requestId comes from the serialized request. It is used both to read the cache here and
        // as the key the page handlers write refresh responses under.
        String requestId = FileCache.cacheKey(request);

        // selfDaily "0" stores the key in pendingDeptEmployeeCodes, read by ListPageHandler2; any
        // other value stores it in pendingDeptCodes, read by DailyPageHandler.
        if ("0".equals(selfDaily)) {
            activity.pendingDeptEmployeeCodes = requestId;
        } else {
            activity.pendingDeptCodes = requestId;
        }

        String cachedResponse = null;
        // With caching off, cachedResponse stays null and the request always goes to the network.
        if (cacheEnabled) {
            // read from cache
            cachedResponse = (String) FileCache.readCacheIfValid(requestId,
                    FileCache.getExpiryMillis("syncDaily"),
                    "syncDaily");
        }
        if (cachedResponse != null) {
            // A cache hit calls onSuccess directly on this thread, with status -1 and no headers,
            // and adds nothing to activeTasks.
            callback.onSuccess(-1, null, cachedResponse);

        } else {
            // sync from backend
            String url = ApiUrls.getDownlinkUrl();
            HttpClient appManager = SOSApplication.getAppManager();
            RequestParams requestParams = new RequestParams();
            requestParams.put("downlinkReqStr", request);
            RequestHandle task = appManager.sendRequest(activity, url, requestParams, callback);
            // The map is created on the first network send.
            if (activity.activeTasks == null) {
                activity.activeTasks = new HashMap<>();
            }
            // Keyed by selfDaily, so the next task of the same kind finds and cancels this
            // request.
            activity.activeTasks.put(selfDaily, task);
        }
    }
}
