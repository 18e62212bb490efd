/*
 * Reads business records still flagged offline (off_line_identification '-1'), ordered by _id,
 * into the shared row shape: id, record name, a fixed type label, create_time as stored, and the
 * group title for this table.
 */
package com.talnodex.userdefined.offline.manager;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.userdefined.offline.OfflineDataManager;

import java.util.ArrayList;

public class BusinessDataOfflineManager extends OfflineDataManager {
    private String tableName;

    public BusinessDataOfflineManager(Context context, String tableName) {
        super(context);
        this.tableName = tableName;
    }

    @Override
    public ArrayList<ArrayList<String>> queryRecords() {
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        String sql = "select _id,file_path,name,create_time from " + tableName
                + " where off_line_identification = '-1' order by _id";
        Cursor cursor = database.rawQuery(sql);

        // An empty cursor yields an empty list, which adds nothing to the worker's combined list.
        if (cursor != null && cursor.getCount() > 0) {
            int i = 0;
            while (cursor.moveToNext()) {
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(i, cursor.getString(cursor.getColumnIndex("_id")));
                temp.add(1, cursor.getString(cursor.getColumnIndex("name")));
                temp.add(2, "业务数据");
                temp.add(3, cursor.getString(cursor.getColumnIndex("create_time")));
                temp.add(4, getTypeName(tableName));
                dataList.add(temp);
            }
        }
        // Closed whether or not rows were read.
        if (null != cursor) {
            cursor.close();
        }
        return dataList;
    }
}
