package com.talnodex.userdefined.workdaily;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DynamicListResponse;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.netcache.FileCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Subordinate-list counterpart of DailyPageHandler. It merges into WorkDailyCache.secondList,
 * fills author name and icon from the IM friend map, and updates subordinateFragment.
 */
class ListPageHandler2 extends JsonResponseHandler {
    /**
     * The Activity.
     */
    final WorkDailyActivity activity;

    boolean loadMore;

    boolean refresh;

    /**
     * Instantiates a new List page handler.
     *
     * @param activity the activity
     * @param loadMore the load more
     * @param refresh  the refresh
     */
    public ListPageHandler2(WorkDailyActivity activity, boolean loadMore,boolean refresh) {
        this.activity = activity;
        this.loadMore = loadMore;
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
        activity.runOnUiThread(new RefreshFailRunnable2(this));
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
        // Responses arriving after stop are dropped, cached ones included.
        if (activity.stopped) {
            return;
        }

        if (!TextUtils.isEmpty(responseBody)) {
            Gson gson = new Gson();
            DynamicListResponse response = gson.fromJson(responseBody, DynamicListResponse.class);
            if ("0".equals(response.getResult())) {
                List<DynamicRecord> items = response.getData();
                if (items != null && items.size() > 0) {
                    if (refresh) {
                        // Written under pendingDeptEmployeeCodes, the key SyncDailyTask sets when
                        // selfDaily is "0".
                        FileCache.writeToFileAsync(responseBody, activity.pendingDeptEmployeeCodes);
                    }

                    for (DynamicRecord item : items) {
                        String userCode = item.getEmployeeCode();

                        // Records without a friend entry keep their own name and icon.
                        IMFriend friend = SOSApplication.getInstance().getUserCodeFriendMap().get(userCode);
                        if (friend != null) {
                            item.setIcon(friend.getHeadUrl());
                            item.setName(friend.getName());
                        }
                    }

                    // Created on first use, so the append and prepend branches below never see
                    // null.
                    if (WorkDailyCache.getInstance().secondList == null) {
                        WorkDailyCache.getInstance().secondList = new ArrayList<>();
                    }
                    if (refresh) {
                        // Refresh installs a new list object. loadMore appends, and otherwise the
                        // page goes before the existing records.
                        WorkDailyCache.getInstance().secondList = new ArrayList<>();
                        WorkDailyCache.getInstance().secondList.addAll(items);
                        FileCache.writeToFileAsync(responseBody, activity.pendingDeptEmployeeCodes);
                    } else if (loadMore) {
                        WorkDailyCache.getInstance().secondList.addAll(items);
                    } else {
                        WorkDailyCache.getInstance().secondList.addAll(0, items);
                    }

                    activity.runOnUiThread(new LoadedPageRunnable2(this, items));
                } else {
                    // An empty refresh replaces the cached list with a new empty one instead of
                    // clearing the list the fragment shows. Empty pages in other modes keep it.
                    if (refresh && WorkDailyCache.getInstance().secondList != null) {
                        WorkDailyCache.getInstance().secondList = new ArrayList<>();
                    }
                    activity.runOnUiThread(new EmptyListRunnable2(this));
                }
            } else {
                // A non-zero result is handled here directly, without posting to the UI thread as
                // the other paths do.
                ToastUtil.show(activity, response.getDesc());
                activity.subordinateFragment.setHasMore(false);
                activity.subordinateFragment.finishRefresh();
                activity.hideLoading();
            }
        }
    }
}
