/*
 * Converts notice rows to and from maps for the screens. queryNotices turns every row into a map
 * keyed by column name, newest send time first, and the update methods change noticeState by id or
 * by code. saveNotice updates or inserts a pushed notice by code. countUnread and latestSendTime
 * look only at rows whose noticeState is the RECEIVED value.
 */
package com.talnodex.userdefined.notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.log.Logger;
import com.talnodex.util.db.DbOperator;
import com.ixnofen.push.api.MessageStatus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads and updates ixnofen_notice_tb through the shared DbOperator instance.
 */
public class NoticeDataManager {
    private DbOperator dbHelper;

    public NoticeDataManager(Context context) {
        this.dbHelper = DbOperator.getInstance(context);
    }

    /**
     * Ordering uses the text of noticeSendTime, which is chronological only for fixed-width
     * "yyyy-MM-dd HH:mm:ss" strings. A null cursor or no rows yields an empty list, never null.
     */
    public ArrayList<HashMap<String, Object>> queryNotices() {
        Logger.debug("PublizeDateManager", "getNoticeItem()");
        ArrayList<HashMap<String, Object>> publize = new ArrayList<>();
        Cursor cursor = this.dbHelper.rawQuery("select * from ixnofen_notice_tb order by noticeSendTime desc");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("noticeTitle", cursor.getString(cursor.getColumnIndex("noticeTitle")));
                map.put("noticeContent", cursor.getString(cursor.getColumnIndex("noticeContent")));
                // noticeState goes into the map as an Integer, unlike the other columns, which are
                // Strings.
                map.put("noticeState", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("noticeState"))));
                map.put("code", cursor.getString(cursor.getColumnIndex("code")));
                map.put("noticeSendTime", cursor.getString(cursor.getColumnIndex("noticeSendTime")));
                map.put("id", cursor.getString(cursor.getColumnIndex("id")));
                map.put("noticeType", cursor.getString(cursor.getColumnIndex("noticeType")));
                publize.add(map);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        Logger.debug("PublizeDateManager", "getNoticeItem() end");
        return publize;
    }

    /**
     * items is a single id, bound as an argument; returns the number of rows changed, 0 when no
     * row has that id.
     */
    public int updateNoticeState(String state, String items) {
        Logger.debug("PublizeDateManager", "updateNotice()");
        String[] whereArgs = {items};
        ContentValues values = new ContentValues();
        values.put("noticeState", state);
        int collum = this.dbHelper.update("ixnofen_notice_tb", values, "id=?", whereArgs);
        Logger.debug("PublizeDateManager", "updateNotice collum = " + collum);
        return collum;
    }

    /**
     * Same change as updateNoticeState but matched on code, so every row sharing the code changes;
     * the count is not returned.
     */
    public void updateNoticeStateByCode(String state, String code) {
        ContentValues values = new ContentValues();
        values.put("noticeState", state);
        this.dbHelper.update("ixnofen_notice_tb", values, "code=?", new String[]{code});
    }

    /**
     * Stores a pushed notice: the row with the same code is updated, otherwise a new row is
     * inserted.
     */
    public void saveNotice(ContentValues values, String code) {
        int rows = this.dbHelper.update("ixnofen_notice_tb", values, "code=?", new String[]{code});
        // No row with this code yet, so the same values are inserted; they must include code for a
        // later save to match this row.
        if (rows <= 0) {
            this.dbHelper.insert("ixnofen_notice_tb", null, values);
        }
    }

    public int countUnread() {
        Logger.debug("PublizeDateManager", "getUnReadNotice()");
        // The count covers rows whose state equals the RECEIVED value, the same value
        // NoticeAdapter shows as unread.
        int count = this.dbHelper.getCount("select count(*) from ixnofen_notice_tb where noticeState='" + MessageStatus.RECEIVED.getValue() + "'");
        Logger.debug("PublizeDateManager", "getUnReadNotice count = " + count);
        return count;
    }

    public String latestSendTime() {
        // Returns the newest unread send time by text order, or an empty string when nothing is
        // unread or the cursor is null.
        String selectSql = "select * from ixnofen_notice_tb where noticeState='" + MessageStatus.RECEIVED.getValue() + "' order by noticeSendTime desc";
        Cursor cursor = this.dbHelper.rawQuery(selectSql);
        String str = "";
        if (cursor != null && cursor.moveToFirst()) {
            str = cursor.getString(cursor.getColumnIndex("noticeSendTime"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return str;
    }
}
