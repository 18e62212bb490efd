/*
 * Builds the JSON messages for issuing warnings. For each requested row id it reads the warning
 * row, maps its title type to a numeric warningType, and attaches every reply contact stored in
 * ixnofen_issue_waring_reply_tb for the same codeId. The result keeps the order of the ids array,
 * one object per id. Each cursor is closed once its rows are read.
 */
package com.talnodex.userdefined.uphelper.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.userdefined.upload.UploadCursorSource;
import com.talnodex.userdefined.uphelper.UpHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

public class IssueWaringUpHelper extends UpHelper {
    private String tableName;

    public IssueWaringUpHelper(String tableName) {
        this.tableName = tableName;
    }

    private static final String TAG = "WaringUpHelper";

    /**
     * Builds one warning message per row id; an id without a row gives an empty object.
     */
    public List<JsonObject2> getJson(UploadCursorSource upLoadDBSource, long[] ids) {
        List<JsonObject2> json = new ArrayList<JsonObject2>();
        JsonObject2 jsonObject;

        for (int i = 0; i < ids.length; i++) {
            jsonObject = new JsonObject2();
            Cursor mCursor = upLoadDBSource.query("select * from " + tableName + " where _id=?",
             new String[] {String.valueOf(ids[i])});

            // Acts as an if thanks to the break; a JsonException partway through keeps the keys
            // already put, and that partial object is still added.
            while (mCursor.moveToFirst()) {
                try {
                    jsonObject.put("type", "warningSender");
                    jsonObject.put("noticeType", 1);
                    jsonObject.put("deviceId", mCursor.getString(mCursor.getColumnIndex("deviceId")));
                    jsonObject.put("content", mCursor.getString(mCursor.getColumnIndex("content")));
                    // warningType is chosen by substring: a titleType of "定位警告" contains "定位" and
                    // gives 0, one containing "拜访" gives 1, anything else gives 2.
                    if (mCursor.getString(mCursor.getColumnIndex("titleType")).contains("定位")) {// 发布定位警告的传入警告类型为"定位警告"
                        jsonObject.put("warningType", 0);
                    } else
                    if (mCursor.getString(mCursor.getColumnIndex("titleType")).contains("拜访")) {
                        jsonObject.put("warningType", 1);
                    } else {
                        jsonObject.put("warningType", 2);
                    }
                    jsonObject.put("responseType", mCursor.getInt(mCursor.getColumnIndex("responseType")));
                    // The same codeId column is sent as the string id here and read as a long
                    // below to find the reply rows.
                    jsonObject.put("id", mCursor.getString(mCursor.getColumnIndex("codeId")));
                    jsonObject.put("grayRange", mCursor.getInt(mCursor.getColumnIndex("rateRange")));
                    jsonObject.put("pointType", mCursor.getInt(mCursor.getColumnIndex("pointType")));
                    long codeId = mCursor.getLong(mCursor.getColumnIndex("codeId"));

                    // 添加存在的回复的联系人的code
                    Cursor mCursor_reply = upLoadDBSource.query("select * from ixnofen_issue_waring_reply_tb where codeId=?",
                     new String[] {String.valueOf(codeId)});
                    JsonArray jsonArray_reply = new JsonArray();
                    if (mCursor_reply != null) {
                        while (mCursor_reply.moveToNext()) {
                            String code = mCursor_reply.getString(mCursor_reply.getColumnIndex("code"));
                            String isReceiver = mCursor_reply.getString(mCursor_reply.getColumnIndex("isReceiver"));
                            JsonObject2 jsonObject_reply = new JsonObject2();
                            jsonObject_reply.put("code", code);
                            String isReceiver_text = "0";
                            // An empty or null isReceiver is sent as 0; otherwise the text is
                            // parsed, and a non-numeric value throws NumberFormatException, which
                            // the JsonException catch does not handle, so it leaves getJson.
                            if (TextUtils.isEmpty(isReceiver)) {
                                isReceiver_text = "0";
                            } else {
                                isReceiver_text = isReceiver;
                            }
                            jsonObject_reply.put("isReceiver", Integer.parseInt(isReceiver_text));
                            jsonArray_reply.put(jsonObject_reply);
                        }
                        mCursor_reply.close();
                    }
                    // data is always set, as an empty array when there are no reply rows or the
                    // reply cursor is null.
                    jsonObject.put("data", jsonArray_reply);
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
    protected Object getObj(UploadCursorSource upLoadDBSource, long id) {
        return null;
    }
}
