/*
 * Lists work daily reports still flagged offline (off_line_identification '-1'). These rows carry
 * no name column, so each gets two fixed labels for name and type, plus id, renderTime as stored
 * and the table's group title.
 */
package com.talnodex.userdefined.offline.manager;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.userdefined.offline.OfflineDataManager;

import java.util.ArrayList;

public class WorkDailyOfflineManager extends OfflineDataManager {
    private String tableName;

    public WorkDailyOfflineManager(Context context, String tableName) {
        super(context);
        this.tableName = tableName;
    }

    @Override
    public ArrayList<ArrayList<String>> queryRecords() {
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        String sql = "select _id,renderTime from " + tableName
                + " where off_line_identification = '-1'";
        Cursor cursor = database.rawQuery(sql);

        if (cursor != null && cursor.getCount() > 0) {
            int i = 0;
            while (cursor.moveToNext()) {
                ArrayList<String> temp = new ArrayList<String>();
                // i stays 0, so each add appends and the columns end up in the order the adapter
                // reads.
                temp.add(i, cursor.getString(cursor.getColumnIndex("_id")));

                temp.add(1, "上报失败的日报");
                temp.add(2, "工作日报");

                temp.add(3, cursor.getString(cursor.getColumnIndex("renderTime")));

                temp.add(4, getTypeName(tableName));

                dataList.add(temp);
            }
        }
        // Closed even when no rows came back.
        if (null != cursor) {
            cursor.close();
        }

        return dataList;
    }
}
