package com.talnodex.userdefined.workdaily;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.entity.DynamicListResponse;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.netcache.FileCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Merges one syncDaily page into WorkDailyCache.firstList and hands it to mineFragment. Refresh
 * replaces the list, loadMore appends, and otherwise the page is inserted in front.
 */
class DailyPageHandler extends JsonResponseHandler {
    final WorkDailyActivity activity;
    boolean loadMore;
    private boolean withHeader;
    boolean refresh;

    /**
     * Instantiates a new Page handler.
     *
     * @param loading    the loading
     * @param withHeader the with header
     */
    DailyPageHandler(WorkDailyActivity activity, boolean loading, boolean withHeader, boolean refresh) {
        this.activity = activity;
        this.loadMore = loading;
        this.withHeader = withHeader;
        this.refresh = refresh;
    }

    /**
     * On failure.
     *
     * @param statusCode  the status code
     * @param headers     the headers
     * @param responseStr the response str
     * @param cause       the cause
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable cause) {
        activity.runOnUiThread(new RefreshFailRunnable(this));
    }

    /**
     * On success.
     *
     * @param statusCode   the status code
     * @param headerArray  the header array
     * @param responseBody the response body
     */
    @Override
    public void onSuccess(int statusCode, Header[] headerArray, String responseBody) {
        // Responses arriving after the activity stopped are dropped, including cached ones
        // delivered synchronously.
        if (activity.stopped) {
            return;
        }

        if (!TextUtils.isEmpty(responseBody)) {
            Gson gson = new Gson();
            DynamicListResponse response = gson.fromJson(responseBody, DynamicListResponse.class);
            if ("0".equals(response.getResult())) {

                List<DynamicRecord> dynamicRecordList = response.getData();
                if (dynamicRecordList != null && dynamicRecordList.size() > 0) {
                    if (refresh) {
                        // Only refresh responses that carry data are written to the cache, keyed
                        // by the request key in pendingDeptCodes.
                        FileCache.writeToFileAsync(responseBody, activity.pendingDeptCodes);
                    }
                    // Size of a full page: 20 from pageSize, plus 1 when an organization header is
                    // added, giving 21.
                    int capacity = 20;
                    DynamicRecord header = null;
                    if (withHeader) {
                        header = activity.buildCachedOrganization();
                        if (header != null) {
                            capacity += 1;
                        }
                    }

                    // Created on first use, so the append and prepend branches below never see
                    // null.
                    if (WorkDailyCache.getInstance().firstList == null) {
                        WorkDailyCache.getInstance().firstList = new ArrayList<>();
                    }
                    if (refresh) {
                        // Refresh replaces the list object instead of clearing it. The previous
                        // list object is left unmodified.
                        WorkDailyCache.getInstance().firstList = new ArrayList<>();
                        WorkDailyCache.getInstance().firstList.addAll(dynamicRecordList);
                    } else if (loadMore) {
                        WorkDailyCache.getInstance().firstList.addAll(dynamicRecordList);
                    } else {
                        // When neither refresh nor loadMore is set, the page is inserted before
                        // the existing records.
                        WorkDailyCache.getInstance().firstList.addAll(0, dynamicRecordList);
                    }

                    if (header != null) {
                        // The header is inserted at index 0 after merging, so it precedes this
                        // page's records.
                        WorkDailyCache.getInstance().firstList.add(0, header);
                    }

                    activity.runOnUiThread(new LoadedPageRunnable(this, dynamicRecordList, capacity));
                } else {
                    // An empty refresh replaces the cached list with a new empty one instead of
                    // clearing the list the fragment shows. Empty append or prepend pages leave it
                    // unchanged.
                    if (refresh && WorkDailyCache.getInstance().firstList != null) {
                        WorkDailyCache.getInstance().firstList = new ArrayList<>();
                    }
                    // Posted to the UI thread, because onSuccess may run on the sync task's thread
                    // for cached responses.
                    activity.runOnUiThread(new EmptyListRunnable(this));
                }
            } else {
                // 服务器数据错误
                activity.runOnUiThread(new ServerErrorRunnable(this, response));
            }
        }
    }
}
