/*
 * Serves both issue-warning tables; the factory passes the actual table name, so the same query
 * runs against either and getTypeName gives each table its own group title. Each offline-flagged
 * row becomes id, two fixed labels, the render time and that title.
 */
package com.talnodex.userdefined.offline.manager;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.userdefined.offline.OfflineDataManager;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;

public class IssueWarningOfflineManager extends OfflineDataManager {
    private String tableName;

    public IssueWarningOfflineManager(Context context, String tableName) {
        super(context);
        this.tableName = tableName;
    }

    @Override
    public ArrayList<ArrayList<String>> queryRecords() {
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        String sql = "select _id,renderTime from " + tableName + " where off_line_identification = '-1'";
        Cursor cursor = database.rawQuery(sql);
        if (cursor != null && cursor.getCount() > 0) {
            int i = 0;
            while (cursor.moveToNext()) {
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(i, cursor.getString(cursor.getColumnIndex("_id")));
                temp.add(1, "上报失败的警告");
                temp.add(2, "下发警告");
                String renderTime = cursor.getString(cursor.getColumnIndex("renderTime"));
                // The stored renderTime string goes through TimeUtils.formatMillisString with a
                // full date-time pattern.
                temp.add(3, TimeUtils.formatMillisString(renderTime, "yyyy-MM-dd HH:mm:ss"));
                temp.add(4, getTypeName(tableName));
                dataList.add(temp);
            }
        }
        if (null != cursor) {
            cursor.close();
        }
        return dataList;
    }
}
