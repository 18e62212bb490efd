/*
 * Builds the JSON messages for warning replies. For each requested row id it reads the reply row,
 * looks up the original warning by codeId to set warningType, and sends the reply text with the
 * replier's code as the only entry in data. One object is added per id, in order, even when no row
 * matches.
 */
package com.talnodex.userdefined.uphelper.impl;

import android.database.Cursor;

import com.talnodex.userdefined.upload.UploadCursorSource;
import com.talnodex.userdefined.uphelper.UpHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

public class WaringUpHelper extends UpHelper {
    private String tableName;

    public WaringUpHelper(String tableName) {
        this.tableName = tableName;
    }

    private static final String TAG = "WaringUpHelper";

    public List<JsonObject2> getJson(UploadCursorSource upLoadDBSource,long[] ids) {
        List<JsonObject2> json=new ArrayList<JsonObject2>();
        JsonObject2 jsonObject;

        for(int i=0;i<ids.length;i++) {
            jsonObject=new JsonObject2();
            Cursor mCursor = upLoadDBSource.query("select * from " + tableName + " where _id=?",
             new String[]{String.valueOf(ids[i])});
            // The break limits the loop to one pass; a JsonException midway leaves a partly filled
            // object that is still added.
            while (mCursor.moveToFirst()) {
                try {
                    jsonObject.put("type", "warningSender");
                    jsonObject.put("noticeType", 2);//2为回复信息
                    jsonObject.put("deviceId", mCursor.getString(mCursor.getColumnIndex("deviceId")));
                    jsonObject.put("content", mCursor.getString(mCursor.getColumnIndex("replyContent")));
                    String codeId = mCursor.getString(mCursor.getColumnIndex("codeId"));
                    // warningType is taken from the original warning in ixnofen_issue_waring_tb
                    // that shares this codeId, not from the reply row.
                    int titleType = getTitltType(upLoadDBSource, codeId);
                    jsonObject.put("warningType", titleType);
                    jsonObject.put("id", mCursor.getString(mCursor.getColumnIndex("codeId")));

                    JsonArray jsonArray = new JsonArray();
                    String code = mCursor.getString(mCursor.getColumnIndex("code"));
                    JsonObject2 jsonObject_reply = new JsonObject2();
                    jsonObject_reply.put("code", code);
                    // data holds exactly one contact, the code of this reply row.
                    jsonArray.put(jsonObject_reply);
                    jsonObject.put("data", jsonArray);

                } catch (JsonException e) {
                    e.printStackTrace();
                }
                break;
            }
            json.add(jsonObject);
            mCursor.close();
        }
        return json;
    }



    @Override
    protected Object getObj(UploadCursorSource upLoadDBSource,long id) {
        return null;
    }

    /**
     * Matching is exact, unlike the substring test in IssueWaringUpHelper: a title of exactly
     * "定位警告" gives 0, any other title gives 1, and a missing warning row leaves the default 0.
     */
    private int getTitltType(UploadCursorSource upLoadDBSource,String filters) {
        int type = 0;
        String tableName = "ixnofen_issue_waring_tb";
        Cursor mCursor = upLoadDBSource.query("select * from " + tableName + " where codeId=?", new String[]{filters});
        if (mCursor != null && mCursor.moveToFirst()) {
            String titleType = mCursor.getString(mCursor.getColumnIndex("titleType"));
            if ("定位警告".equals(titleType)) {
                type = 0;
            } else {
                type = 1;
            }
            mCursor.close();
        } else {
            mCursor.close();
        }
        return type;
    }
}
