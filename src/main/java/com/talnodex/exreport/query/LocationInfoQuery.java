/*
 * Reads location rows for a set of organization codes and starts syncs of the location tables,
 * relying on SyncTableLoader for the sync request. Each row becomes one LocationInfo, with every
 * column copied as a string.
 */
package com.talnodex.exreport.query;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.sync.SyncCallback;
import com.talnodex.sync.SyncDbTools;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

/**
 * Reads report locations from ixnofen_report_location_tb, and syncs that table together with
 * ixnofen_today_point_tb.
 */
public class LocationInfoQuery extends SyncTableLoader {

    private DbOperator dbHelper;
    private Context context;

    public LocationInfoQuery(Context context) {
        this.context = context;
        dbHelper = DbOperator.getInstance(context);
    }

    /**
     * 查列表数据
     */
    public ArrayList<LocationInfo> queryLocations(ArrayList<String> codes) {
        // 根据code列表查询
        
        // 组建列表数据
        ArrayList<LocationInfo> data = new ArrayList<LocationInfo>();
        LocationInfo location = null;

        // An empty code list returns an empty list without touching the database.
        if (codes.size() != 0) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("select * from ").append("ixnofen_report_location_tb");
            buffer.append(" where code in(");
            int codesLen = codes.size();
            // Each code is quoted and comma-separated, and the last one closes the list. Example:
            // codes A and B'C give select * from ixnofen_report_location_tb where code
            // in('A','B''C');
            for (int i = 0; i < codesLen; i++) {
                // 单引号转义,避免拼接出错误的SQL
                String code = String.valueOf(codes.get(i)).replace("'", "''");
                if (i == codes.size() - 1) {
                    buffer.append("'").append(code).append("');");
                } else {
                    buffer.append("'").append(code).append("',");
                }
            }
            Cursor cursor = dbHelper.rawQuery(buffer.toString());
    
            // 从数据库查数据
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // One new LocationInfo per row. Rows keep the database's order, since the
                    // query has no order by.
                    location = new LocationInfo();
                    location.setId(cursor.getString(cursor.getColumnIndex("id")));
                    location.setCoordinate(cursor.getString(cursor.getColumnIndex("coordinate")));
                    location.setName(cursor.getString(cursor.getColumnIndex("name")));
                    location.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    location.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                    location.setLocationTime(cursor.getString(cursor.getColumnIndex("locationTime")));
                    location.setReceiveTime(cursor.getString(cursor.getColumnIndex("receiveTime")));
                    location.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    location.setParentsCode(cursor.getString(cursor.getColumnIndex("parentsCode")));
                    data.add(location);
                }
            }
            
            if (cursor != null) {
                cursor.close();
            }
        }
        

        return data;
    }

    /**
     * Returns the last sync time recorded for ixnofen_report_location_tb.
     */
    public String getLastSyncTime() {
        // Read from the bookkeeping kept by SyncDbTools, not from the location table itself.
        SyncDbTools db = new SyncDbTools(context);
        return db.getLastUpdateTime("ixnofen_report_location_tb");
    }

    public void syncLocations(SyncCallback callback) {
        // Both tables go into one sync request, and the callback is passed on as is.
        String[] syncTags = {"ixnofen_report_location_tb", "ixnofen_today_point_tb"};
        syncTables(syncTags, callback, context);
    }
}
