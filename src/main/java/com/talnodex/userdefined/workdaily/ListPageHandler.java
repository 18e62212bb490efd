package com.talnodex.userdefined.workdaily;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DynamicListResponse;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.util.ToastUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * Adds one page of records to the detail activity. Each author's name and icon is filled in from
 * the IM friend map.
 */
class ListPageHandler extends JsonResponseHandler {
    /**
     * The Activity.
     */
    final WorkDailyDetailFromListActivity activity;

    private boolean refresh;

    /**
     * Instantiates a new List page handler.
     *
     * @param activity the activity
     * @param refresh  the refresh
     */
    public ListPageHandler(WorkDailyDetailFromListActivity activity, boolean refresh,boolean isRefresh) {
        this.activity = activity;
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
        // Failures are reported on the UI thread. Status code 0 also shows the not-connected view.
        activity.runOnUiThread(new RequestErrorRunnable(this, statusCode));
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
        if (!TextUtils.isEmpty(responseBody)) {
            Gson gson = new Gson();
            DynamicListResponse response = gson.fromJson(responseBody, DynamicListResponse.class);
            // A result of "0" means success. Any other result shows the server description and
            // hides loading right here, rather than through a runnable.
            if ("0".equals(response.getResult())) {
                List<DynamicRecord> items = response.getData();
                if (items != null && items.size() > 0) {
                    for (DynamicRecord item : items) {
                        String userCode = item.getEmployeeCode();

                        // Records whose employee code has no friend entry keep the name and icon
                        // they arrived with.
                        IMFriend friend = SOSApplication.getInstance().getUserCodeFriendMap().get(userCode);
                        if (friend != null) {
                            item.setIcon(friend.getHeadUrl());
                            item.setName(friend.getName());
                        }
                    }

                    // Records are added to the activity's list before the UI runnable is posted,
                    // so showPage sees the new items.
                    activity.dailies.addAll(items);
                    activity.runOnUiThread(new AppendPageRunnable(this));
                } else {
                    // An empty page posts EmptyPageRunnable, which requests the next page again.
                    activity.runOnUiThread(new EmptyPageRunnable(this));
                }
            } else {
                ToastUtil.show(activity, response.getDesc());
                activity.hideLoading();
            }
        }
    }
}
