/*
 * Reads one daily-report row by _id and returns a WorkdailyBean of type "daily" whose data holds
 * the device id, content and renderTime as strings.
 */
package com.talnodex.userdefined.uphelper.impl;

import android.database.Cursor;

import com.talnodex.userdefined.upload.UploadCursorSource;
import com.talnodex.userdefined.uphelper.UpHelper;

public class WorkdailyUpHelper extends UpHelper {
    private static final String TAG = "WorkdailyUpHelper";
    private String tableName;

    public WorkdailyUpHelper(String tableName) {
        this.tableName = tableName;
    }

    @Override
    protected Object getObj(UploadCursorSource upLoadDBSource, long id) {
        WorkdailyBean workdailyBean = new WorkdailyBean();
        Cursor mCursor = upLoadDBSource.query("select * from " + tableName + " where _id=?",
         new String[] {String.valueOf(id)});
        // The break limits this to one pass, so only the first matching row is used and a missing
        // row leaves the bean without type or data.
        while (mCursor.moveToFirst()) {
            workdailyBean.setType("daily");
            WorkdailyBean.CurrentData cd = workdailyBean.new CurrentData();
            cd.setDeviceId(mCursor.getString(mCursor.getColumnIndex("deviceId")));
            cd.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
            cd.setRenderTime(mCursor.getString(mCursor.getColumnIndex("renderTime")));
            workdailyBean.setData(cd);
            break;
        }
        mCursor.close();
        return workdailyBean;
    }
}
