/*
 * Reads attendance rows still flagged offline (off_line_identification '-1') and turns each into
 * the shared five-column row: id, a fixed module name, a label chosen by the type code, the
 * formatted render time, and the group title from getTypeName. The cursor is closed once read,
 * even when it had no rows.
 */
package com.talnodex.userdefined.offline.manager;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.userdefined.offline.OfflineDataManager;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;

public class AttendanceOfflineManager extends OfflineDataManager {
    private String tableName;

    public AttendanceOfflineManager(Context context, String tableName) {
        super(context);
        this.tableName = tableName;
    }

    @Override
    public ArrayList<ArrayList<String>> queryRecords() {
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        String sql = "select _id,type,renderTime from " + tableName
                + " where off_line_identification = '-1'";
        Cursor cursor = database.rawQuery(sql);
        if (cursor != null && cursor.getCount() > 0) {
            int i = 0;
            while (cursor.moveToNext()) {
                ArrayList<String> temp = new ArrayList<String>();
                String r = "";

                // i stays 0, and every add uses the index equal to the current size, so values are
                // appended in column order.
                temp.add(i, cursor.getString(cursor.getColumnIndex("_id")));

                temp.add(1, "考勤管理");

                r = cursor.getString(cursor.getColumnIndex("type"));

                // Codes 0, 1 and 2 each get their own label; column 2 is only filled for these.
                if (r.equals("0")) {
                    temp.add(2, "签到");
                } else if (r.equals("1")) {
                    temp.add(2, "签退");
                } else if (r.equals("2")) {
                    temp.add(2, "请假");
                }

                r = cursor.getString(cursor.getColumnIndex("renderTime"));

                // A non-empty value is parsed as a long before formatting; null or empty leaves an
                // empty time.
                if (r != null && !"".equals(r)) {
                    temp.add(3, DateUtils2.formatTime(Long.valueOf(r).longValue()));
                } else {
                    temp.add(3, "");
                }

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
