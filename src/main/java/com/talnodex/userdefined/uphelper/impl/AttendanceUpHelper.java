/*
 * Reads one attendance row by _id and wraps it in an AttendanceBean of type "chockingIn", whose
 * nested data carries location, flag, device and sign-in/out place fields plus renderTime.
 */
package com.talnodex.userdefined.uphelper.impl;

import android.database.Cursor;

import com.talnodex.userdefined.upload.UploadCursorSource;
import com.talnodex.userdefined.uphelper.UpHelper;

public class AttendanceUpHelper extends UpHelper {
    private String tableName;

    public AttendanceUpHelper(String tableName) {
        this.tableName = tableName;
    }

    @Override
    protected Object getObj(UploadCursorSource upLoadDBSource, long id) {
        AttendanceBean attendanceBean = new AttendanceBean();
        Cursor mCursor = upLoadDBSource.query("select * from " + tableName + " where _id=?",
         new String[] {String.valueOf(id)});
        // The loop runs at most once because of the break, so it acts as an if: with no matching
        // row the bean is returned without type or data.
        while (mCursor.moveToFirst()) {
            attendanceBean.setType("chockingIn");
            AttendanceBean.CurrentData cd = attendanceBean.new CurrentData();
            // The longitude comes from the column named "log", and the flag from the column named
            // "type".
            cd.setLng(mCursor.getString(mCursor.getColumnIndex("log")));
            cd.setLat(mCursor.getString(mCursor.getColumnIndex("lat")));
            cd.setFlag(mCursor.getString(mCursor.getColumnIndex("type")));
            cd.setDeviceId(mCursor.getString(mCursor.getColumnIndex("deviceId")));
            cd.setSign_in_place_acq(mCursor.getString(mCursor.getColumnIndex("signInPlaceAcq")));
            cd.setSign_out_place_acq(mCursor.getString(mCursor.getColumnIndex("signOutPlaceAcq")));
            cd.setRenderTime(mCursor.getString(mCursor.getColumnIndex("renderTime")));
            attendanceBean.setData(cd);
            break;
        }
        mCursor.close();
        return attendanceBean;
    }
}
