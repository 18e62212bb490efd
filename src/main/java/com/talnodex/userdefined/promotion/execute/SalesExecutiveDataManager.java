/*
 * Wraps DbOperator for the promotion-execution cache table. getSalesData reads rows still marked
 * not executed, newest start time first, and turns each into a map with the keys the adapter and
 * click listener read. markExecuted flags a row, so later reads leave it out. getLastUpdateTime
 * reads this table's sync time from tsclient_records and formats it for the refresh header.
 */
package com.talnodex.userdefined.promotion.execute;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesExecutiveDataManager
{
    private DbOperator dbHelper;

    public SalesExecutiveDataManager(Context mContext)
    {
        // Uses the shared DbOperator instance for this context.
        dbHelper = DbOperator.getInstance(mContext);
    }

    // 查询促销执行数据库缓存的数据
    public ArrayList<HashMap<String, Object>> getSalesData()
    {
        Logger.debug("SalesExecutiveDataManager", "getSalesData begin");
        ArrayList<HashMap<String, Object>> salesList = new ArrayList<HashMap<String, Object>>();
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ");
        sql.append("ixnofen_proexecute_tb");
        // Only rows with isexcute '0' are read, so a row that markExecuted set to '1' drops out of
        // the list on the next load.
        sql.append(" where isexcute='0' order by startTime desc");

        Cursor cursor = dbHelper.rawQueryWithArgs(sql.toString(), null);
        // A null or empty cursor yields an empty list, never null.
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String code =cursor.getString(cursor.getColumnIndex("code"));
                    map.put("code",code);
                    String cutomerName =cursor.getString(cursor.getColumnIndex("name"));
                    // A null or empty stored name falls back to looking up the customer name by
                    // code.
                    if(TextUtils.isEmpty(cutomerName)){
                        map.put("poiName", dbHelper.getCustomerName(code));
                    }else
                    {
                        map.put("poiName", cutomerName);
                    }
                    map.put("endTime", cursor.getString(cursor.getColumnIndex("endTime")));
                    map.put("startTime", cursor.getString(cursor.getColumnIndex("startTime")));
                    map.put("promotionNum", cursor.getString(cursor.getColumnIndex("promotionNum")));
                    // The id is stored as a string. The click listener passes it on as executeId.
                    map.put("id", cursor.getString(cursor.getColumnIndex("id")));
                    salesList.add(map);
                }
            }
            cursor.close();
        }
        Logger.debug("SalesExecutiveDataManager", "getSalesData end size = " + salesList.size());
        return salesList;
    }

    /**
     * Sets isexcute to "1" for the row whose id matches. No other column changes.
     */
    public void markExecuted(String id)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isexcute", "1");
        dbHelper.update("ixnofen_proexecute_tb", contentValues, "id=?", new String[]{id});
    }

    public String getLastUpdateTime()
    {
        String lastTime = null;
        String lastUpdateTime = null;
        // Reads the last sync time recorded for ixnofen_proexecute_tb in tsclient_records.
        Cursor mCursor = dbHelper.query("tsclient_records", new String[]
        {
            "lastupdatetime"
        }, "tablename=?", new String[]
                {
                    "ixnofen_proexecute_tb"
                }, null, null, null);
        // Only the first matching row is read. This branch closes the cursor itself because it
        // returns early.
        if (mCursor != null && mCursor.moveToFirst())
        {
            lastTime = mCursor.getString(mCursor.getColumnIndex("lastupdatetime"));
            mCursor.close();
            // An empty stored value returns "" rather than null.
            if (TextUtils.isEmpty(lastTime))
            {
                return "";
            }
            else
            {
                // The stored value is treated as a milliseconds string and formatted with the
                // month-and-day pattern.
                lastUpdateTime = TimeUtils.formatMillisString(lastTime, "MM月dd日");
                return lastUpdateTime;
            }
        }
        // Reached when the cursor is null or has no row. The cursor is closed here because the
        // branch above did not run.
        if (mCursor != null)
        {
            mCursor.close();
        }
        // Still null here, so the refresh header receives null when no sync has been recorded.
        return lastUpdateTime;
    }
}
