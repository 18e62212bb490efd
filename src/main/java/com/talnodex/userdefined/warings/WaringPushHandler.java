package com.talnodex.userdefined.warings;

import android.content.ContentValues;
import android.content.Context;

import com.talnodex.config.DefaultConfig;
import com.talnodex.log.Logger;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

/**
 * Stores warning push messages in the local issue table and reply table. Rows are keyed by the
 * message "id", which is saved as codeId.
 */
public class WaringPushHandler {
    private DbOperator db;

    public WaringPushHandler(Context context) {
        db = DbOperator.getInstance(context);
    }

    /**
     * noticeType "1" writes one issue row and one reply row. noticeType "2" writes only a reply
     * row for that sender. Any other type writes nothing. A message that fails to parse is only
     * printed and then dropped.
     */
    public void handlePushMessage(String message) {
        ContentValues values;
        try {
            JsonObject2 joMessage = new JsonObject2(message);

            if (joMessage.has("noticeType") && joMessage.get("noticeType").toString().equals("1")) {
                // Records the type of the last handled notice before the rows are written.
                DefaultConfig.defaultTypeId = "1";
                values = new ContentValues();
                values.put("codeId", joMessage.get("id").toString());
                values.put("titleType", joMessage.get("title").toString());
                values.put("renderTime", joMessage.get("sendTime").toString());
                values.put("responseType", joMessage.get("reponseType").toString());
                values.put("content", joMessage.get("content").toString());
                values.put("pointType", joMessage.get("pointType").toString());
                values.put("code", joMessage.get("messageSender").toString());
                values.put("name", joMessage.get("messageSenderName").toString());
                // Push-delivered issue rows always get "0" here.
                values.put("off_line_identification", "0");
                values.put("noticeType", joMessage.get("noticeType").toString());
                values.put("rateRange", joMessage.get("grayRange").toString());
                // The issue row goes in first. getUnReadWaringCount counts a reply row only when
                // an issue row with the same codeId exists.
                syncIssueTable(values, joMessage.get("id").toString());
                // A fresh ContentValues keeps the issue-table columns out of the reply-table row.
                values = new ContentValues();
                values.put("codeId", joMessage.get("id").toString());
                values.put("noticeType", joMessage.get("noticeType").toString());
                values.put("renderTime", joMessage.get("sendTime").toString());
                values.put("onlyCode", joMessage.get("code").toString());
                values.put("isReceiver", joMessage.get("isReceiver").toString());
                syncReplyTable(values, joMessage.get("id").toString());
            } else if (joMessage.get("noticeType").toString().equals("2")) {
                DefaultConfig.defaultTypeId = "2";
                values = new ContentValues();
                values.put("codeId", joMessage.get("id").toString());
                values.put("noticeType", joMessage.get("noticeType").toString());
                values.put("renderTime", joMessage.get("sendTime").toString());
                values.put("replyContent", joMessage.get("content").toString());
                values.put("code", joMessage.get("messageSender").toString());
                values.put("unReply", "1");
                // Matching on both codeId and sender gives each sender's reply its own row under
                // the same warning.
                syncReplyTableWithSender(values, joMessage.get("id").toString(), joMessage.get("messageSender").toString());
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upsert: if a row for this codeId and sender exists it is updated, otherwise a new row is
     * inserted.
     */
    private void syncReplyTableWithSender(ContentValues values, String codeId, String code) {
        long id;
        // single quotes are doubled so the values stay inside the SQL literals
        String countSql = "select count(*) from ixnofen_issue_waring_reply_tb where codeId='" + codeId.replace("'", "''")
                + "' and code='" + code.replace("'", "''") + "'";
        if (db.getCount(countSql) > 0) {
            id = db.update("ixnofen_issue_waring_reply_tb", values, "codeId=? and code=?", new String[]{codeId, code});
            Logger.info("PushReceiveDataTool", "同步回复表< update >成功 id:" + id);
        } else {
            id = db.insert("ixnofen_issue_waring_reply_tb", null, values);
            Logger.info("PushReceiveDataTool", "同步回复表< insert >成功 id:" + id);
        }
    }

    /**
     * Matches on codeId alone, so the update reaches every reply row for this warning, whatever
     * its sender.
     */
    private void syncReplyTable(ContentValues values, String codeId) {
        long id;
        String countSql = "select count(*) from ixnofen_issue_waring_reply_tb where codeId='" + codeId.replace("'", "''") + "'";

        if (db.getCount(countSql) > 0) {
            id = db.update("ixnofen_issue_waring_reply_tb", values, "codeId=?", new String[]{codeId});
            Logger.info("PushReceiveDataTool", "同步回复表< update >成功 id:" + id);
        } else {
            id = db.insert("ixnofen_issue_waring_reply_tb", null, values);
            Logger.info("PushReceiveDataTool", "同步回复表< insert >成功 id:" + id);
        }
    }

    /**
     * Upsert of the issue row, matched on codeId.
     */
    private void syncIssueTable(ContentValues values, String codeId) {

        long id;
        String countSql = "select count(*) from ixnofen_issue_waring_tb where codeId='" + codeId.replace("'", "''") + "'";

        if (db.getCount(countSql) > 0) {

            id = db.update("ixnofen_issue_waring_tb", values, "codeId=?", new String[]{codeId});
            Logger.info("PushReceiveDataTool", "同步下发表< update >成功 id:" + id);
        } else {
            id = db.insert("ixnofen_issue_waring_tb", null, values);

            Logger.info("PushReceiveDataTool", "同步下发表< insert >成功 id:" + id);
        }
    }

    /**
     * A reply row counts as unread when unReadFlag is '0' and its issue row still exists. On top
     * of that, a type 1 row must have no reply content yet, and a type 2 row must carry reply
     * content.
     */
    public int getUnReadWaringCount(String code) {
        Logger.debug("PushReceiveDataTool", "getUnReadWaring()");
        String sql = "select count(*) from ixnofen_issue_waring_reply_tb where unReadFlag='0' " +
                "and ((noticeType='1' and (replyContent is null or replyContent='')) " +
                "or (noticeType='2' and (replyContent not null and replyContent is not ''))) " +
                "and codeId in (select codeId from ixnofen_issue_waring_tb)";
        int count = db.getCount(sql);
        Logger.debug("PushReceiveDataTool", "getUnReadWaring count = " + count);
        return count;
    }
}
