/*
 * Reads one work-plan record and returns it as a WorkPlanItemBean of type "workplan". Its data
 * holds the item code from detail_code, the device id, and the start and end time, location type,
 * longitude and latitude, all as strings.
 */
package com.talnodex.userdefined.uphelper.impl;

import android.database.Cursor;

import com.talnodex.userdefined.upload.UploadCursorSource;
import com.talnodex.userdefined.uphelper.UpHelper;

public class WorkPlanItemUpHelper extends UpHelper {
    private String tableName;

    public WorkPlanItemUpHelper(String tableName) {
        this.tableName = tableName;
    }

    private static final String TAG = "WorkPlanItemUpHelper";

    @Override
    protected Object getObj(UploadCursorSource upLoadDBSource, long id) {
        WorkPlanItemBean workPlanItemBean = new WorkPlanItemBean();
        // Unlike the other helpers this matches the column id, not _id, so the value given to
        // set_ids must be that column's value.
        Cursor mCursor = upLoadDBSource.query("select * from " + tableName + " where id=?",
         new String[] { String.valueOf(id) });
        // Runs at most once because of the break; with no matching row the bean is returned with
        // neither type nor data.
        while (mCursor.moveToFirst()) {
            WorkPlanItemBean.CurrentData cd = workPlanItemBean.new CurrentData();
            workPlanItemBean.setType("workplan");
            cd.setDeviceId(mCursor.getString(mCursor.getColumnIndex("deviceId")));
            cd.setWorkPlanItemCode(mCursor.getString(mCursor.getColumnIndex("detail_code")));
            cd.setStartTime(mCursor.getString(mCursor.getColumnIndex("start_time")));
            cd.setStartLocationType(mCursor.getString(mCursor.getColumnIndex("start_location_type")));
            cd.setStartLongitude(mCursor.getString(mCursor.getColumnIndex("start_longitude")));
            cd.setStartLatitude(mCursor.getString(mCursor.getColumnIndex("start_latitude")));
            cd.setEndTime(mCursor.getString(mCursor.getColumnIndex("end_time")));
            cd.setEndLocationType(mCursor.getString(mCursor.getColumnIndex("end_location_type")));
            cd.setEndLongitude(mCursor.getString(mCursor.getColumnIndex("end_longitude")));
            cd.setEndLatitude(mCursor.getString(mCursor.getColumnIndex("end_latitude")));
            workPlanItemBean.setData(cd);
            break;
        }
        mCursor.close();
        return workPlanItemBean;
    }
}
