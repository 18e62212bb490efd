/*
 * Loads notice rows for a caller that holds an Activity and a Context, handing the query to
 * NoticeDataManager and logging before and after.
 */
package com.talnodex.userdefined.notice;

import android.app.Activity;
import android.content.Context;

import com.talnodex.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeDataLoader {
    private Activity activity;
    private Context context;
    private ArrayList<HashMap<String, Object>> publizeList;

    public NoticeDataLoader(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        publizeList = new ArrayList<HashMap<String, Object>>();
    }

    public ArrayList<HashMap<String, Object>> loadPublizeData() {
        Logger.debug("PublizeLoad", "getPublizeData");
        NoticeDataManager noticeDataManager = new NoticeDataManager(context);
        // A new manager is built on every call, and its result replaces the list created in the
        // constructor; that result is the same object returned below.
        publizeList = noticeDataManager.queryNotices();
        Logger.debug("PublizeLoad", "getPublizeData end size = " + publizeList.size());
        return publizeList;
    }

}
