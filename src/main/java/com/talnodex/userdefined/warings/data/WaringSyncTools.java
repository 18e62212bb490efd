/*
 * Writes a sync response into the local warning table and its reply table, with the row layout
 * chosen by the response's top-level noticeType. A value of "2" stores each entry as a local
 * noticeType "1" warning with one reply row keyed by codeId. Any other value stores a noticeType
 * "2" warning, creates a reply row for each issued employee code, and then merges reply text,
 * times and unread flags into those rows. Every write goes through an upsert helper that counts
 * matching rows and then updates or inserts, so an entry whose codeId already exists is updated in
 * place.
 */
package com.talnodex.userdefined.warings.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WaringSyncTools {

    /**
     * Static and reassigned by every constructor, so all instances use the handle from the most
     * recent construction.
     */
    private static DbOperator db;

    private static String waringTable = "ixnofen_issue_waring_tb";
    private static String waringReplyTable = "ixnofen_issue_waring_reply_tb";

    public WaringSyncTools(Context context) {
        db = DbOperator.getInstance(context);
    }

    public void syncWaring(JsonObject2 jsonObject) {
        String responseText = jsonObject.toString();
        Logger.info("SyncWaringTools", "同步  返回内容:" + responseText);
        try {
            String serverTime = "";
            // serverTime stays "" when lastUpdateTime is absent, and it is written into every
            // warning row of this response.
            if (jsonObject.has("lastUpdateTime")) {
                serverTime = jsonObject.get("lastUpdateTime").toString();
            }
            JsonArray dataArray = (JsonArray) jsonObject.get("data");

            // A missing noticeType, or any value other than "2", takes the else branch.
            if (jsonObject.has("noticeType") && "2".equals(jsonObject.get("noticeType").toString())) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JsonObject2 jso = (JsonObject2) dataArray.get(i);
                    String renderTime = "";
                    if (jso.has("issueCreateon")) {
                        renderTime = jso.get("issueCreateon").toString();
                    }
                    String content = "";
                    if (jso.has("issueContent")) {
                        content = jso.get("issueContent").toString();
                    }
                    String codeId = "";
                    if (jso.has("sendedMessageCode")) {
                        codeId = jso.get("sendedMessageCode").toString();
                    }
                    String code = "";
                    if (jso.has("iuuseEmployeeCode")) {
                        code = jso.get("iuuseEmployeeCode").toString();
                    }
                    String rateRange = "";
                    if (jso.has("grayRange")) {
                        rateRange = jso.get("grayRange").toString();
                    }
                    String name = "";
                    if (jso.has("iuuseEmployeeName")) {
                        name = jso.get("iuuseEmployeeName").toString();
                    }
                    String responseType = "";
                    // Both spellings are read; here responseType is read second, so it wins when
                    // both keys are present.
                    if (jso.has("reponseType")) {
                        responseType = jso.get("reponseType").toString();
                    }
                    if (jso.has("responseType")) {
                        responseType = jso.get("responseType").toString();
                    }
                    String titleType = "";
                    if (jso.has("code")) {
                        titleType = jso.get("code").toString();
                    }
                    String title = "";
                    if (jso.has("title")) {
                        title = jso.get("title").toString();
                    }
                    String pointType = "";
                    if (jso.has("pointType")) {
                        pointType = jso.get("pointType").toString();
                    }

                    ContentValues values = new ContentValues();
                    values.put("renderTime", renderTime);
                    values.put("content", content);
                    values.put("codeId", codeId);
                    values.put("code", code);

                    values.put("rateRange", rateRange);
                    // Stored as "1" although the top-level value was "2";
                    // WaringStore.queryWaringItems reads exactly these rows.
                    values.put("noticeType", "1");
                    values.put("name", name);
                    values.put("responseType", responseType);
                    // The titleType column receives the title text, while the entry's code field
                    // goes to the reply row's onlyCode.
                    values.put("titleType", title);
                    values.put("pointType", pointType);

                    values.put("off_line_identification", "0");

                    values.put("serverTime", serverTime);
                    upsertWaring(values, codeId);

                    // reContent and reCreateon stay null when absent, so the reply row gets null
                    // columns rather than empty strings.
                    String reContent = null;
                    if (jso.has("reContent")) {
                        reContent = jso.get("reContent").toString();
                    }
                    String reRenderTime = null;
                    if (jso.has("reCreateon")) {
                        reRenderTime = jso.get("reCreateon").toString();
                    }
                    String isReceiver = "";
                    if (jso.has("isReceiver"))
                        isReceiver = jso.get("isReceiver").toString();

                    ContentValues replyValues = new ContentValues();
                    replyValues.put("replyContent", reContent);
                    replyValues.put("renderTime", reRenderTime);
                    replyValues.put("codeId", codeId);
                    replyValues.put("noticeType", "1");
                    replyValues.put("onlyCode", titleType);
                    replyValues.put("isReceiver", isReceiver);

                    // This branch keeps one reply row per codeId and sets no employee code column.
                    upsertReply(replyValues, codeId);

                }
            } else {
                for (int i = 0; i < dataArray.length(); i++) {

                    List<String> unRead = null;
                    JsonObject2 jso = (JsonObject2) dataArray.get(i);
                    String renderTime = "";
                    if (jso.has("createon"))
                        renderTime = jso.get("createon").toString();
                    String content = "";
                    if (jso.has("content"))
                        content = jso.get("content").toString();
                    String issueAmount = "";
                    if (jso.has("issueAmount"))
                        issueAmount = jso.get("issueAmount").toString();
                    String codeId = "";
                    if (jso.has("sendedMessageCode"))
                        codeId = jso.get("sendedMessageCode").toString();
                    String responseType = "";
                    if (jso.has("responseType")) {
                        responseType = jso.get("responseType").toString();
                    }
                    // The order is the reverse of the first branch: reponseType is read last and
                    // wins when both keys are present.
                    if (jso.has("reponseType")) {
                        responseType = jso.get("reponseType").toString();
                    }
                    String title = "";
                    if (jso.has("title")) {
                        title = jso.get("title").toString();
                    }

                    ContentValues values = new ContentValues();
                    values.put("serverTime", serverTime);
                    values.put("content", content);
                    values.put("renderTime", renderTime);
                    values.put("codeId", codeId);
                    // issueAmount is stored in the personNum column.
                    values.put("personNum", issueAmount);

                    values.put("off_line_identification", "0");

                    values.put("noticeType", "2");
                    values.put("responseType", responseType);
                    values.put("titleType", title);

                    upsertWaring(values, codeId);

                    // 响应信息 reContent 多个响应信息
                    String reContent0 = "";
                    String reEmployeeCode0 = "";
                    String unReadCode0 = "";
                    String reLastupdateon = "";

                    String issueEmployeeCode0 = "";
                    if (jso.has("issueEmployeeCode")) {
                        issueEmployeeCode0 = jso.getString("issueEmployeeCode");
                    }
                    // Lists are joined with the literal separator "@!$", escaped for the regex. An
                    // absent or empty value still splits to [""], so one placeholder reply row
                    // with an empty code is written.
                    String issueEmployeeCode[] = issueEmployeeCode0.split("\\@\\!\\$");

                    if (jso.has("reContent")) {
                        reContent0 = jso.get("reContent").toString();
                    }
                    // Limit -1 keeps trailing empty pieces so positions stay aligned with the
                    // repliers: "ok@!$" gives ["ok", ""], where the default split would give
                    // ["ok"].
                    String reContent[] = reContent0.split("\\@\\!\\$", -1);

                    if (jso.has("reEmployeeCode")) {
                        reEmployeeCode0 = jso.get("reEmployeeCode").toString();
                    }
                    String reEmployeeCode[] = reEmployeeCode0.split("\\@\\!\\$");

                    if (jso.has("reLastupdateon")) {
                        reLastupdateon = jso.get("reLastupdateon").toString();
                    }
                    String reLastupdateon2[] = reLastupdateon.split("\\@\\!\\$", -1);

                    if (jso.has("unReadEmployeeCode")) {
                        unReadCode0 = jso.get("unReadEmployeeCode").toString();
                    }
                    String unReadCodeArry[] = unReadCode0.split("\\@\\!\\$");

                    // 往回执信息表中插入空记录
                    for (int m = 0; m < issueEmployeeCode.length; m++) {
                        ContentValues replyValues = new ContentValues();
                        replyValues.put("codeId", codeId);
                        replyValues.put("code", issueEmployeeCode[m]);
                        replyValues.put("noticeType", "2");
                        upsertReplyForCode(replyValues, codeId, issueEmployeeCode[m]);
                    }

                    if (reEmployeeCode != null && reEmployeeCode.length > 0) {
                        // reContent[k] and reLastupdateon2[k] are paired with reEmployeeCode[k] by
                        // position, so both lists need at least as many entries as the replier
                        // list.
                        for (int k = 0; k < reEmployeeCode.length; k++) {
                            ContentValues replyValues = new ContentValues();
                            replyValues.put("replyContent", reContent[k]);
                            replyValues.put("unReply", "1");
                            replyValues.put("unRead", "1");
                            replyValues.put("renderTime", reLastupdateon2[k]);

                            // These values carry no codeId or code; when a row for this pair
                            // exists, normally the placeholder above, the update fills its reply
                            // columns.
                            upsertReplyForCode(replyValues, codeId, reEmployeeCode[k]);
                        }

                    }
                    // Issued codes absent from unReadEmployeeCode get unRead "1": issued A@!$B@!$C
                    // with unReadEmployeeCode B flags A and C.
                    unRead = subtractCodes(issueEmployeeCode, unReadCodeArry);
                    for (int n = 0; n < unRead.size(); n++) {
                        ContentValues replyValues = new ContentValues();
                        replyValues.put("code", unRead.get(n));
                        replyValues.put("unRead", "1");
                        replyValues.put("noticeType", "2");
                        upsertReplyForCode(replyValues, codeId, unRead.get(n));
                    }

                }

            }
        } catch (JsonException e) {
            // A parse failure prints the trace and abandons the remaining entries; rows already
            // written stay.
            e.printStackTrace();
        }
    }

    /**
     * 获取被除数、除数中不同的值
     */
    private List<String> subtractCodes(String[] dividends, String[] divisor) {
        // Keeps the order and duplicates of dividends, testing each element against divisor with a
        // linear contains scan.
        List<String> aList = Arrays.asList(divisor);
        ArrayList<String> codes = new ArrayList<String>();
        for (int i = 0; i < dividends.length; i++) {
            if (!aList.contains(dividends[i])) {
                codes.add(dividends[i]);
            }
        }
        return codes;
    }

    /**
     * 往回执表中插入或更新数据
     */
    private void upsertReply(ContentValues values, String codeId) {
        // If any row has this codeId, all such rows are updated; otherwise one row is inserted.
        // Quotes are doubled for the count SQL, while the update binds codeId as an argument.
        String sql = "select count(*) from " + waringReplyTable + " where codeId='" + codeId.replace("'", "''") + "'";
        if (db.getCount(sql) > 0) {
            db.update(waringReplyTable, values, "codeId=?", new String[] {codeId});
        } else {
            db.insert(waringReplyTable, null, values);
        }
    }

    private void upsertReplyForCode(ContentValues values, String codeId, String code) {
        String sql = "";
        // With an empty code the existence check matches any row for the codeId, but the update
        // still binds code, so it only changes rows whose code is the empty string.
        if (TextUtils.isEmpty(code)) {
            sql = "select count(*) from " + waringReplyTable + " where codeId='" + codeId.replace("'", "''") + "'";
        } else {
            sql = "select count(*) from " + waringReplyTable + " where codeId='" + codeId.replace("'", "''")
                    + "' and code='" + code.replace("'", "''") + "'";
        }
        int i = db.getCount(sql);
        if (i > 0) {
            db.update(waringReplyTable, values, "codeId=? and code=?", new String[] {codeId,
                    code});
        } else {
            db.insert(waringReplyTable, null, values);
        }
    }

    private void upsertWaring(ContentValues values, String codeId) {

        // Same count-then-write rule as upsertReply, applied to the warning table keyed by codeId.
        String sql = "select count(*) from " + waringTable + " where codeId='" + codeId.replace("'", "''") + "'";
        if (db.getCount(sql) > 0) {
            db.update(waringTable, values, "codeId=?", new String[] {codeId});
        } else {
            db.insert(waringTable, null, values);
        }

    }

}
