/*
 * Reads received warnings from the local warning table, attaches each one's first reply row, and
 * starts a sync of the reply table whose outcome reaches the caller through the given Handler. The
 * constructor stores the receiver's own code in a static field, so every instance shares that
 * value and each new instance overwrites it. syncData hands over a WaringSyncCallback that
 * re-reads the warnings on success. Without network it posts a message at once instead.
 */
package com.talnodex.userdefined.warings.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.sync.SyncRequester;
import com.talnodex.userdefined.warings.model.WaringItem;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

public class WaringStore {

    private DbOperator db;
    Context context;
    Handler handler;
    private static String employeeCode = "";// 接收方自身编码

    public WaringStore(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        db = DbOperator.getInstance(context);
        loadEmployeeCode(context);
        Logger.info("ReceiverDataDB", "code:" + employeeCode + "   name:" + getOrganizationName(employeeCode));
    }

    /**
     * 获取员工编号
     */
    public void loadEmployeeCode(Context context) {

        employeeCode = PreferenceHelper.getInstance(context).getString("employeeCode");
        // When the preference is empty, falls back to the organization row whose deviceId equals
        // the current account; if none matches, the code stays empty.
        if ("".equals(employeeCode)) {
            Cursor cursor = db.query("v30_md_organization", null, "deviceId=?",
                    new String[] {PreferenceHelper.getCurrentAccountFromContext(context)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                employeeCode = cursor.getString(cursor.getColumnIndex("code"));
            }
            cursor.close();
        }
    }

    public void syncData() {
        Logger.info("ReceiverDataDB", "ReceiverWaring 开始同步数据");

        boolean isNetworkAvailable = TimeUtils.isNetworkAvailable(context);
        // Without network no sync is attempted and the handler gets 1048595 directly; the
        // callback's messages arrive only on the networked path.
        if (isNetworkAvailable) {
            SyncRequester syncRequester = new SyncRequester(context);
            // Only the reply table is requested; the callback re-reads the local tables after it
            // succeeds.
            syncRequester.requestTableSync(
                    "ixnofen_issue_waring_reply_tb",new WaringSyncCallback(this));
        } else {
            Message msg = new Message();
            msg.what = 1048595;
            handler.sendMessage(msg);
        }
    }

    public ArrayList<WaringItem> queryWaringItems(){
        ArrayList<WaringItem> datalist = new ArrayList<WaringItem>();

        // Only rows stored with noticeType "1" are read, newest renderTime first; WaringSyncTools
        // writes that value for entries whose response had a top-level noticeType "2".
        Cursor c = db.query("ixnofen_issue_waring_tb", new String[] {"content", "code", "name", "titleType", "pointType",
                "rateRange", "noticeType", "codeId","renderTime","responseType" }, "noticeType=?", new String[] { "1"}, null, null,
                "renderTime desc");

        if (c != null) {
            while (c.moveToNext()) {
                WaringItem item = new WaringItem();
                String Wcontent = c.getString(c.getColumnIndex("content"));
                String Wcode = c.getString(c.getColumnIndex("code"));
                String Wname = c.getString(c.getColumnIndex("name"));
                String WtitleType = c.getString(c.getColumnIndex("titleType"));
                String WpointType = c.getString(c.getColumnIndex("pointType"));
                String WrateRange = c.getString(c.getColumnIndex("rateRange"));
                String WcodeId = c.getString(c.getColumnIndex("codeId"));
                String WrenderTime = c.getString(c.getColumnIndex("renderTime"));
                String WresponseType  = c.getString(c.getColumnIndex("responseType"));



                // Only the first reply row sharing this warning's codeId is used.
                Cursor replyCursor =  db.query("ixnofen_issue_waring_reply_tb", new String[] { "renderTime", "codeId","code",
                                "deviceId", "replyContent", "unReadFlag","noticeType","titleType","onlyCode"
                        }, "codeId=?", new String[] {WcodeId}, null, null, null);
                if (replyCursor != null && replyCursor.moveToFirst()) {

                    String Wreplycode = replyCursor.getString(replyCursor.getColumnIndex("code"));
                    // The whole warning is skipped when that reply belongs to the receiver's code,
                    // or when the warning's stored name equals the receiver's own organization
                    // name.
                    if (employeeCode.equals(Wreplycode) || getOrganizationName(employeeCode).equals(Wname)){
                        replyCursor.close();
                        continue;
                    }
                    String WearyContent = replyCursor.getString(replyCursor
                            .getColumnIndex("replyContent"));
                    String WunReadFlag   = replyCursor.getString(replyCursor
                            .getColumnIndex("unReadFlag")) ;
                    String WonlyCode  = replyCursor.getString(replyCursor
                            .getColumnIndex("onlyCode"))  ;

                    // Reply fields are set only when a reply row exists; otherwise they stay null
                    // and the item is still added.
                    item.setCodeId(WcodeId);
                    // name receives the receiver's own organization name, not the sender's.
                    item.setName(getOrganizationName(employeeCode));
                    item.setReplyContent(WearyContent);
                    item.setUnReadBaseFlag(WunReadFlag);
                    item.setOnlyCode(WonlyCode);

                    replyCursor.close();
                } else if (replyCursor != null) {
                    replyCursor.close();
                }
                item.setRenderTime(WrenderTime);
                item.setContent(Wcontent);
                item.setSenderCode(Wcode);
                // Uses the organization table's name for the sender code, and falls back to the
                // name stored with the warning when that lookup gives "".
                item.setSenderName(TextUtils.isEmpty(getOrganizationName(Wcode))?Wname:getOrganizationName(Wcode));
                item.setTitleType(WtitleType);
                item.setPointType(WpointType);
                item.setGrayRange(WrateRange);
                item.setResponseType(WresponseType);
                datalist.add(item);
            }
            c.close();
        }
        return datalist;
    }
    
    /**
     * Matches any organization row by code, without the isBundled filter that VisitRankQuery
     * applies; single quotes are doubled before the code is spliced into the SQL. A null code
     * becomes the text "null", and a missing row or null name yields "".
     */
    public String getOrganizationName(String code) {
        String getMyNameSql = "select name from v30_md_organization where code='"
                + String.valueOf(code).replace("'", "''") + "'";
        Cursor cursor = db.rawQuery(getMyNameSql);
        String name = "";
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.close();
            return name != null ? name : "";
        } else {
            if (cursor != null)
                cursor.close();

            return name;
        }
    }


}
