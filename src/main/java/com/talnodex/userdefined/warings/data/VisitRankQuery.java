/*
 * Lists colleagues whose visit totals for a day, week or month fall below a threshold, reading the
 * period rank tables and the organization table through DbOperator. The constructor resolves the
 * caller's own employee code first, and both queries use it to skip the caller's row.
 * queryBundledVisitRank walks from low-ranked bundled rows to their parentCode, gathers owner
 * employees under those parents, lists their visit rows, and then drops any code that
 * queryVisitRank already returns.
 */
package com.talnodex.userdefined.warings.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.userdefined.warings.ReceiverInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.HashSet;

public class VisitRankQuery {

    private Context context;
    private DbOperator db;
    /**
     * Both queries call employeeCode.equals, so this must hold a non-null value before either
     * runs.
     */
    private String employeeCode = null;

    public VisitRankQuery(Context context) {
        this.context = context;
        this.db = DbOperator.getInstance(context);
        loadEmployeeCode(context);
    }

    /**
     * 获取员工编号
     */
    public void loadEmployeeCode(Context context) {

        // The preference value wins; only an empty string falls back to the organization row whose
        // deviceId equals the current account. If no row matches, the code stays empty.
        employeeCode = PreferenceHelper.getInstance(context).getString("employeeCode");
        if ("".equals(employeeCode)) {
            Cursor cursor = db.query("v30_md_organization", null, "deviceId=?",
                    new String[] { PreferenceHelper.getCurrentAccountFromContext(context) }, null, null, null);
            if (cursor.moveToFirst()) {
                employeeCode = cursor.getString(cursor.getColumnIndex("code"));
            }
            cursor.close();
        }
    }

    /**
     * 查询排行
     *
     * @param type 排行类型 :0日 ,1周,2月
     * @param grayRange 灰色标识
     */
    public ArrayList<ReceiverInfo> queryVisitRank(String type, String grayRange) {

        ArrayList<ReceiverInfo> list = new ArrayList<ReceiverInfo>();
        // 过滤灰色范围
        double gray = 0;
        // A missing or non-numeric threshold becomes 0, and rows pass only when strictly below it,
        // so then only negative totals could pass.
        if (!TextUtils.isEmpty(grayRange) && TimeUtils.isNumeric(grayRange)) {
            gray = Double.parseDouble(grayRange);
        } else {
            gray = 0;
        }

        String table = "";
        // "0" reads the today table and "1" the week table; any other value, including null, falls
        // back to the month table.
        if ("0".equals(type))
            table = "ixnofen_today_visit_tb";
        else if ("1".equals(type))
            table = "ixnofen_week_visit_tb";
        else
            table = "ixnofen_month_visit_tb";

        Cursor c = db.query(table, new String[] { "code", "allVisit" }, "type=?", new String[] { "1" }, null, null,
                null);

        if (c != null) {
            while (c.moveToNext()) {
                String visits = c.getString(c.getColumnIndex("allVisit"));
                String codeKey = c.getString(c.getColumnIndex("code"));

                if (employeeCode.equals(codeKey))
                    continue;

                if (TextUtils.isEmpty(visits)) {
                    continue;
                }
                // A row is kept only when its total is numeric and strictly below the threshold:
                // with grayRange "5", a total of "3" stays while "5" and "7" are skipped.
                if (!TimeUtils.isNumeric(visits) || Double.parseDouble(visits) >= gray) {
                    continue;
                }
                // getOrganizationName returns "" for codes with no isBundled "1" row, so those
                // rows are dropped; the name is looked up again for the item.
                if (TextUtils.isEmpty(getOrganizationName(codeKey))) {
                    continue;
                }

                ReceiverInfo item = new ReceiverInfo();
                item.setReceiveName(getOrganizationName(codeKey));
                // 把code也传过去
                item.setReceiveCode(codeKey);

                // The grayRange slot carries the row's raw visit total, not the threshold.
                item.setGrayRange(visits);
                list.add(item);
            }
            c.close();
        }

        return list;
    }

    /**
     * Returns visit rows of owner employees who share a parent with a below-threshold bundled
     * employee, minus the caller and anyone queryVisitRank lists. Period and threshold rules match
     * queryVisitRank, but the owners' own totals are not checked against the threshold.
     */
    public ArrayList<ReceiverInfo> queryBundledVisitRank(String type, String grayRange) {
        ArrayList<ReceiverInfo> list = new ArrayList<ReceiverInfo>();

        double grayValue = 0;
        if (!TextUtils.isEmpty(grayRange) && TimeUtils.isNumeric(grayRange)) {
            grayValue = Double.parseDouble(grayRange);
        } else {
            grayValue = 0;
        }

        String dayWeekMonth_Table = "";
        if ("0".equals(type))
            dayWeekMonth_Table = "ixnofen_today_visit_tb";
        else if ("1".equals(type))
            dayWeekMonth_Table = "ixnofen_week_visit_tb";
        else
            dayWeekMonth_Table = "ixnofen_month_visit_tb";

        // A set, so an owner reached through several low rows or parents is looked up once.
        HashSet<String> bundEmployees = new HashSet<String>();
        Cursor c = db.query(dayWeekMonth_Table, new String[] { "code", "allVisit" }, "type=?",
                new String[] { "1" }, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String code = c.getString(c.getColumnIndex("code"));
                // This still refers to the field; the local employeeCode declared below only holds
                // the row's code for the parent lookup.
                if (employeeCode.equals(code))
                    continue;

                String allVisit = c.getString(c.getColumnIndex("allVisit"));
                if (TextUtils.isEmpty(allVisit))
                    continue;
                if (!TimeUtils.isNumeric(allVisit) || Double.parseDouble(allVisit) >= grayValue)
                    continue;

                String employeeCode = c.getString(c.getColumnIndex("code"));
                Cursor parentCursor = db.query("v30_md_organization", new String[] { "parentCode" }, "code=? and isBundled=?",
                        new String[] { employeeCode, "1" }, null, null, null);
                if (parentCursor != null) {
                    while (parentCursor.moveToNext()) {
                        String parentCode = parentCursor.getString(parentCursor.getColumnIndex("parentCode"));
                        Cursor leaderCursor = db.query("v30_md_organization", new String[] { "code" },
                                "parentCode=? and isOwner=? and isEmployee=? and isBundled=?", new String[] {
                                        parentCode, "1", "1", "1" }, null, null, null);
                        if (leaderCursor != null) {
                            while (leaderCursor.moveToNext()) {
                                bundEmployees.add(leaderCursor.getString(leaderCursor.getColumnIndex("code")));
                            }
                            leaderCursor.close();
                        }
                    }
                    parentCursor.close();
                }
            }
            c.close();
        }
        for (String code : bundEmployees) {
            if (employeeCode.equals(code))
                continue;
            // Filters by code only, not by type, so every period row for that code becomes an
            // item; a code with no row adds nothing, and an empty name is kept.
            Cursor visitCursor = db.query(dayWeekMonth_Table, new String[] { "allVisit" }, "code=?",
                    new String[] { code }, null, null, null);
            if (visitCursor != null) {
                while (visitCursor.moveToNext()) {
                    String allVisit = visitCursor.getString(visitCursor.getColumnIndex("allVisit"));
                    ReceiverInfo item = new ReceiverInfo();
                    item.setGrayRange(allVisit);
                    item.setReceiveCode(code);
                    item.setReceiveName(getOrganizationName(code));
                    list.add(item);
                }
                visitCursor.close();
            }
        }

        ArrayList<ReceiverInfo> visitRankList = queryVisitRank(type, grayRange);
        // 移除已在拜访排行中的员工
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < visitRankList.size(); j++) {
                if (list.get(i).getReceiveCode().equals(visitRankList.get(j).getReceiveCode())) {
                    list.remove(i);
                    i--;
                    break;
                }
            }
        }

        return list;
    }

    /**
     * 获取组织名字
     */
    private String getOrganizationName(String bindName) {
        String name;
        // Only organization rows flagged isBundled "1" count; a code without one yields "".
        Cursor c = db.query("v30_md_organization", new String[] { "name" }, "code=? and isBundled=?",
                new String[] { bindName, "1" }, null, null, null);
        if (c != null && c.moveToFirst()) {
            name = c.getString(c.getColumnIndex("name"));
            c.close();
        } else {
            name = "";
        }
        return name;
    }

}
