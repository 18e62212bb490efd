/*
 * Reads one visit row by _id and returns it as a VisitBean of type "visit"; UpHelper.makeJson
 * turns that bean into JSON with Gson. The nested data holds the point, visit and sign fields,
 * coordinates, location type and temp_visit_falg, all copied as strings.
 */
package com.talnodex.userdefined.uphelper.impl;

import android.database.Cursor;

import com.talnodex.userdefined.upload.UploadCursorSource;
import com.talnodex.userdefined.uphelper.UpHelper;

public class VisitUpHelper extends UpHelper {
    private String tableName;

    public VisitUpHelper(String tableName) {
        this.tableName = tableName;
    }

    private static final String TAG = "VisitUpHelper";

    @Override
    protected Object getObj(UploadCursorSource upLoadDBSource, long id) {
        VisitBean vb = new VisitBean();
        Cursor mCursor = upLoadDBSource.query("select * from " + tableName + " where _id=?",
         new String[] {String.valueOf(id)});
        // The break makes this loop run at most once; if no row has the id, the bean goes back
        // with neither type nor data set.
        while (mCursor.moveToFirst()) {
            VisitBean.CurrentData cd = vb.new CurrentData();
            vb.setType("visit");
            cd.setPoiId(mCursor.getString(mCursor.getColumnIndex("poiId")));
            cd.setCode(mCursor.getString(mCursor.getColumnIndex("code")));
            cd.setDeviceId(mCursor.getString(mCursor.getColumnIndex("deviceId")));
            String signType = mCursor.getString(mCursor.getColumnIndex("signType"));
            cd.setVisit_code(mCursor.getString(mCursor.getColumnIndex("visit_code")));
            cd.setSignType(signType);
            cd.setLng(mCursor.getString(mCursor.getColumnIndex("lng")));
            cd.setLat(mCursor.getString(mCursor.getColumnIndex("lat")));
            cd.setSignTime(mCursor.getString(mCursor.getColumnIndex("signTime")));
            cd.setLocationType(mCursor.getString(mCursor.getColumnIndex("locationType")));
            // The column name temp_visit_falg must match the table exactly; getColumnIndex gives
            // -1 for a name it cannot find.
            cd.setTemp_visit_falg(mCursor.getString(mCursor.getColumnIndex("temp_visit_falg")));
            vb.setData(cd);
            break;
        }
        // Closed whether or not a row was found, since the loop always exits before this line.
        mCursor.close();
        return vb;
    }


    /**
     * Reads visit_code of the row with the given _id; "-1" when there is none.
     */
    private String getVisitCode(UploadCursorSource upLoadDBSource, String filters, String tableType) {
        String visit_codeString = "-1";
        Cursor visit_codeCursor = upLoadDBSource.query("select * from " + tableType + " where _id=?",
         new String[] {String.valueOf(filters)});
        while (visit_codeCursor.moveToFirst()) {
            visit_codeString = visit_codeCursor.getString(visit_codeCursor.getColumnIndex("visit_code"));
            break;
        }
        return visit_codeString;
    }

}
