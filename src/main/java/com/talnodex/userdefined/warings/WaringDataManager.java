/*
 * Reads notice data for the warnings screens from the local database and triggers a server sync of
 * the issue table. syncData reports back only through the handler given to the constructor:
 * WaringSyncCallback sends the loaded issues on success or an error code on failure, and a missing
 * network is sent as 1048595 at once. loadIssueWarings turns each notice of type "2" into a
 * WaringIssue with its replies and reply counts, and the two time getters read the newest usable
 * server time for type "1" or type "2" notices.
 */
package com.talnodex.userdefined.warings;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.sync.SyncRequester;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

public class WaringDataManager {
    /**
     * Package-private so WaringSyncCallback can read the context and handler; the handler receives
     * every result of syncData.
     */
    Context context;
    Handler handler;
    private DbOperator dbHelper;

    public WaringDataManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The DbOperator from getInstance is kept and used for every query in this class.
        dbHelper = DbOperator.getInstance(context);
    }

    // 同步数据
    public void syncData() {
        Logger.info("WaringLocationDataManager", "issueWaring 开始同步数据");
        // Without a network no sync is requested, and the handler is sent 1048595 with no data
        // right away.
        if (TimeUtils.isNetworkAvailable(context)) {
            SyncRequester syncRequester = new SyncRequester(context);
            // Results come back through WaringSyncCallback, which loads the issues through this
            // manager and posts them to its handler.
            syncRequester.requestTableSync("ixnofen_issue_waring_tb", new WaringSyncCallback(this));
        } else {
            Message message = new Message();
            message.what = 1048595;
            handler.sendMessage(message);
        }
    }

    /**
     * 加载下发数据
     */
    public ArrayList<WaringIssue> loadIssueWarings() {

        // Every needed column is named here because getColumnIndex below finds only projected
        // columns; rows come newest renderTime first and the type filter is done in Java, not in
        // SQL.
        Cursor lCursor = dbHelper.query("ixnofen_issue_waring_tb", new String[]{
                        "_id", "titleType", "renderTime", "responseType", "content", "deviceId",
                        "pointType", "name", "code", "personNum", "noticeType", "codeId"}, null,
                null, null, null, "renderTime desc");
        ArrayList<WaringIssue> waringIssues = new ArrayList<>();

        // A null cursor yields an empty list, never null.
        if (lCursor != null) {
            while (lCursor.moveToNext()) {
                // Only rows with noticeType "2" become issues, so the result keeps the renderTime
                // order among those rows.
                if ("2".equals(lCursor.getString(lCursor
                        .getColumnIndex("noticeType")))) {
                    String codeId = lCursor.getString(lCursor
                            .getColumnIndex("codeId"));
                    String titleType = lCursor.getString(lCursor
                            .getColumnIndex("titleType"));
                    String renderTime = lCursor.getString(lCursor
                            .getColumnIndex("renderTime"));
                    String responseType = lCursor.getString(lCursor
                            .getColumnIndex("responseType"));
                    String content = lCursor.getString(lCursor
                            .getColumnIndex("content"));
                    String deviceId = lCursor.getString(lCursor
                            .getColumnIndex("deviceId"));

                    String pointType = lCursor.getString(lCursor
                            .getColumnIndex("pointType"));

                    // Empty when code is null, empty or not in the organization table.
                    String name = queryOrganizationName(lCursor
                            .getString(lCursor.getColumnIndex("code")));
                    WaringIssue waringIssue = new WaringIssue();

                    // Each issue runs this reply query, three count queries and one organization
                    // lookup per reply, all on the calling thread.
                    Cursor replyCursor = dbHelper.query(
                            "ixnofen_issue_waring_reply_tb",
                            new String[]{"_id", "code", "replyContent",
                                    "unRead", "unReply", "isReceiver",
                                    "unReadFlag", "renderTime", "codeId"},
                            "codeId=?", new String[]{codeId}, null, null,
                            null);
                    if (replyCursor != null) {
                        ArrayList<ReplyItem> replys = new ArrayList<ReplyItem>();
                        while (replyCursor.moveToNext()) {
                            String replyCode = replyCursor.getString(replyCursor
                                    .getColumnIndex("code"));
                            String replyName = queryOrganizationName(replyCode);
                            String replyContent = replyCursor
                                    .getString(replyCursor
                                            .getColumnIndex("replyContent"));
                            String unRead = replyCursor.getString(replyCursor
                                    .getColumnIndex("unRead"));
                            String unReply = replyCursor.getString(replyCursor
                                    .getColumnIndex("unReply"));
                            String unReadFlag = replyCursor
                                    .getString(replyCursor
                                            .getColumnIndex("unReadFlag"));
                            String replyRenderTime = replyCursor
                                    .getString(replyCursor
                                            .getColumnIndex("renderTime"));
                            String replyCodeId = replyCursor.getString(replyCursor
                                    .getColumnIndex("codeId"));
                            ReplyItem replyItem = new ReplyItem();
                            replyItem.setCode(replyCode);
                            replyItem.setName(replyName);
                            replyItem.setReplyContent(replyContent);
                            replyItem.setUnRead(unRead);
                            replyItem.setUnReplyFlag(unReply);
                            replyItem.setUnReadBaseFlag(unReadFlag);
                            replyItem.setRenderTime(replyRenderTime);
                            replyItem.setId(replyCodeId);
                            replys.add(replyItem);
                            // The same list is set on each row; with no reply rows setList never
                            // runs and getList stays null, which the counting below checks for.
                            waringIssue.setList(replys);
                        }
                        replyCursor.close();
                    }
                    // 已回复人数
                    int replyCount = 0;
                    int replyPresonCount = 0;
                    if (waringIssue.getList() != null && waringIssue.getList().size() > 0) {
                        for (ReplyItem replyItem : waringIssue.getList()) {
                            if (!TextUtils.isEmpty(replyItem.getReplyContent())) {
                                // replyPresonCount counts replies with content whose flag is "0",
                                // replyCount every reply with content; replies ("ok","0"),
                                // ("ok","1") and ("",null) give 1 and 2.
                                if ("0".equals(replyItem.getUnReadBaseFlag())) {
                                    replyPresonCount++;
                                }
                            }
                            if (!TextUtils.isEmpty(replyItem.getReplyContent())) {
                                replyCount++;
                            }
                        }
                    }

                    // All reply rows for this notice; the next two counts use SQL filters, and the
                    // last uses the same rule as replyPresonCount but counts in the table.
                    int personCount = countReplies("codeId=?", codeId);
                    // 不回复但已读人数
                    int unReplybutReadCount = countReplies("unReply='0' and unRead='1' and codeId=?", codeId);
                    // 未读标记人数
                    int unReadBaseFlag = countReplies("unReadFlag='0' and replyContent not null and replyContent is not '' and codeId=?", codeId);

                    // 未读人数
                    int unReadCount = personCount - replyCount - unReplybutReadCount;

                    // Unread is derived, not stored: 5 reply rows with 2 replied and 1 read
                    // without reply give 5 - 2 - 1 = 2. Every count is kept as a decimal string.
                    waringIssue.setUnReadNum(String.valueOf(unReadCount));
                    waringIssue.setUnReplybutReadNum(String
                            .valueOf(unReplybutReadCount));
                    waringIssue.setReplyPersonNum(String
                            .valueOf(replyPresonCount));
                    waringIssue.setUnReadShowNum(String.valueOf(unReadBaseFlag));
                    waringIssue.setReplyNum(String.valueOf(replyCount));
                    // The issue id is the notice's codeId, the same key used to find its replies.
                    waringIssue.setId(codeId);
                    waringIssue.setTitleType(titleType);
                    waringIssue.setRenderTime(renderTime);
                    waringIssue.setResponseType(responseType);
                    waringIssue.setContent(content);
                    waringIssue.setDeviceId(deviceId);
                    waringIssue.setPointType(pointType);
                    waringIssue.setName(name);
                    waringIssue.setPersonNum(String.valueOf(personCount));
                    waringIssues.add(waringIssue);
                }

            }
            lCursor.close();

        }

        return waringIssues;
    }

    /**
     * Counts reply rows for one codeId under the given selection, whose single ? is bound to
     * codeId; returns 0 when the query gives no cursor.
     */
    private int countReplies(String selection, String codeId) {
        Cursor cursor = dbHelper.query("ixnofen_issue_waring_reply_tb",
                new String[]{"_id"}, selection, new String[]{codeId}, null,
                null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the name of the first organization whose code equals key, or an empty string for an
     * empty key or no match; the cursor is closed on both paths.
     */
    private String queryOrganizationName(String key) {
        String name = "";
        if (TextUtils.isEmpty(key)) {
            return name;
        }
        Cursor cursor = dbHelper.query("v30_md_organization",
                new String[]{"name"}, "code=?", new String[]{key}, null,
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return name;

    }

    /**
     * Returns the serverTime of the type "2" notice with the newest renderTime whose serverTime is
     * a non-empty digit string, formatted as MM月dd日 HH:mm, or an empty string if none qualifies.
     * Example: if the newest row's serverTime is empty and the next row's is numeric, the next
     * row's value is formatted.
     */
    public String getLatestTypeTwoTime() {
        String time = "";
        Cursor cursor = dbHelper.query("ixnofen_issue_waring_tb",
                new String[]{"serverTime"}, "noticeType=?",
                new String[]{"2"}, null, null, "renderTime desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String timeTemp = cursor.getString(cursor
                        .getColumnIndex("serverTime"));
                if (!TextUtils.isEmpty(timeTemp) && TimeUtils.isNumeric(timeTemp)) {
                    time = timeTemp;
                    // Closed here because the early return skips the close after the loop.
                    cursor.close();
                    return TimeUtils.formatMillisString(time, "MM月dd日 HH:mm");
                }
            }
            cursor.close();
        }
        return time;
    }

    /**
     * Same search and format as getLatestTypeTwoTime, over noticeType "1" rows instead.
     */
    public String getLatestTypeOneTime() {
        String time = "";
        Cursor cursor = dbHelper.query("ixnofen_issue_waring_tb",
                new String[]{"serverTime"}, "noticeType=?",
                new String[]{"1"}, null, null, "renderTime desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String timeTemp = cursor.getString(cursor
                        .getColumnIndex("serverTime"));
                if (!TextUtils.isEmpty(timeTemp) && TimeUtils.isNumeric(timeTemp)) {
                    time = timeTemp;
                    cursor.close();
                    return TimeUtils.formatMillisString(time, "MM月dd日 HH:mm");
                }
            }
            cursor.close();
        }
        return time;
    }


}
