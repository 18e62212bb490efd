/*
 * Keeps a local record of achievements and performance modules in the tables v40_achievement_info
 * and v40_achievement_history_info, using SQL strings run through DbOperator. Module rows are
 * seeded from index-aligned string-array resources. Milestone counts award integral credit through
 * IntegralHelper and open AchievementDialogActivity. A remote pull hands its response to
 * AchievementPullCallback. The six module arrays are static and shared: loadModuleArrays
 * overwrites them on every call, so each reader loads the set it needs just before indexing into
 * it.
 */
package com.talnodex.userdefined.myachievement;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.enums.IntegralRewardType;
import com.talnodex.enums.RankLevel;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.sync.SyncListener;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.FloatingWindow;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AchievementTools {

    /**
     * Used only by Log.i and Logger.error; log() writes under its own fixed "xyz" tag instead.
     */
    static String TAG = "AchievementTools";

    private static int levelOneCredit = 5;
    /**
     * Credit granted and shown on every level upgrade in upgradeLevel.
     */
    private static int levelTwoCredit = 10;

    /**
     * Called by upgradeLevel with module 1004, the new title and the level number; when it is null
     * no callback is made.
     */
    public static AchievementListener listener;

    /**
     * Only hidden here, through hideWindow, which skips the call while it is null.
     */
    public static FloatingWindow popupWindow = null;

    /**
     * Parallel arrays: index i of ids, titles, descriptions, icons, units and showflags all
     * describe the same module. They stay null until loadModuleArrays runs with mold 1 or 2.
     */
    private static String[] ids = null;
    private static String[] titles = null;
    private static String[] descriptions = null;
    private static String[] icons = null;
    private static String[] units = null;
    private static String[] showflags = null;

    public static AchievementHandler handler = new AchievementHandler(Looper.getMainLooper());
    public static View rootView = null;

    /**
     * Exceptions are caught and printed, so a failed insert leaves no row and the caller carries
     * on.
     */
    public static void insertAchievement(DbOperator dbHelper, AchievementItem item) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("insert into ").append("v40_achievement_info");
            sb.append("(");
            // The column order must match buildInsertValues. Item fields land one column later
            // than their names suggest: expand1 goes into deviceid, expand2 into expand1, counts
            // into expand2, showFlag into expand3 and countsText into showflag.
            sb.append("module_id,module_title,module_description,counts,doublecounts,unit,module_icon,update_time,deviceid,expand1,expand2,expand3,showflag");
            sb.append(")").append(" values ").append("(").append(buildInsertValues(item))
                    .append(")");
            log(sb.toString());
            dbHelper.execSql(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 seeds the achievement module set and type 2 the performance set. A module id that
     * already has a row is skipped, so repeated runs do not duplicate rows. An exception stops the
     * loop, but rows inserted before it stay.
     */
    static void initAchievementTableData(Context context, DbOperator dbHelper, int type) {
        try {
            loadModuleArrays(context, type);
            for (int i = 0, len = ids.length; i < len; i++) {
                AchievementItem entity = new AchievementItem();
                entity.setModuleId(Integer.parseInt(ids[i]));
                entity.setTitle(titles[i]);
                entity.setDescription(descriptions[i]);
                // Modules 1004 and 2006 start with counts 1; every other module starts at 0.
                if (Integer.parseInt(ids[i]) == 1004) {
                    entity.setCredit(1);
                } else if (Integer.parseInt(ids[i]) == 2006) {
                    entity.setCredit(Integer.valueOf(1));
                } else {
                    entity.setCredit(0);
                }
                entity.setPercent(0);
                entity.setUnit(units[i]);
                entity.setIcon(icons[i]);
                // Module 2006 is stamped with today's local midnight, while other modules get the
                // text "0".
                if(Integer.parseInt(ids[i]) == 2006){
                    entity.setUpdateTime(String.valueOf(getMidnightMillis(0)));
                }else{
                    entity.setUpdateTime("0");
                }
                // The device id is stored in expand1, which buildInsertValues writes to the
                // deviceid column.
                entity.setExpand1(getDeviceId(context));
                entity.setExpand2("");
                entity.setCounts("");
                entity.setShowFlag("");
                // The showflag resource value travels as countsText and ends up in the showflag
                // column.
                entity.setCountsText(showflags[i]);
                if (hasSameModule(dbHelper, "v40_achievement_info", ids[i])) {
                    Log.i(TAG, "已存在相同模块");
                } else {
                    insertAchievement(dbHelper, entity);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one history row each for modules 2004, 2005 and 2002, stamped with today's midnight and
     * with expand1 set to 0. There is no duplicate check, so every call adds three more rows.
     * Exceptions are not caught here.
     */
    static void insertInitialHistory(Context context, DbOperator dbHelper) {
        String sql = buildHistoryInsertSql(2004, getMidnightMillis(0),
                getDeviceId(context), 0);
        log(sql);
        dbHelper.execSql(sql);
        sql = buildHistoryInsertSql(2005, getMidnightMillis(0),
                getDeviceId(context), 0);
        log(sql);
        dbHelper.execSql(sql);
        sql = buildHistoryInsertSql(2002, getMidnightMillis(0),
                getDeviceId(context), 0);
        log(sql);
        dbHelper.execSql(sql);
    }

    /**
     * Module ids other than 2004, 2005 and 2008 do nothing. moduleId is appended unquoted only
     * after it has matched one of these literals, and number passes through sqlNumber.
     */
    static void updateHistoryExpand(DbOperator dbHelper, String moduleId, String number,
                                    String updateTime) {
        // For 2004, and for 2005 below, there is no time filter, so every history row of that
        // module gets the new expand1.
        if (moduleId.equals("2004")) {
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("v40_achievement_history_info");
            sb.append(" set expand1 = ").append(sqlNumber(number));
            sb.append(" where module_id = ").append(moduleId);
            log(sb.toString());
            dbHelper.execSql(sb.toString());
        }
        if (moduleId.equals("2005")) {
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("v40_achievement_history_info");
            sb.append(" set expand1 = ").append(sqlNumber(number));
            sb.append(" where module_id = ").append(moduleId);
            log(sb.toString());
            dbHelper.execSql(sb.toString());
        }
        // A 2008 value is written onto the history row of module 2002 whose update_time equals
        // updateTime. For example, updateTime "1700000000000" limits the update to that single
        // day's row.
        if (moduleId.equals("2008")) {
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("v40_achievement_history_info");
            sb.append(" set expand1 = ").append(sqlNumber(number));
            sb.append(" where module_id = ").append(2002)
                    .append(" and update_time = ").append(sqlNumber(updateTime));
            log(sb.toString());
            dbHelper.execSql(sb.toString());
        }
    }

    /**
     * With a null dbHelper nothing starts, so no seeding, no sync and no listener callback happen.
     */
    public static void startInitThread(Context context, DbOperator dbHelper,
                                       SyncListener syncManager, String syncTag) {
        if (dbHelper != null) {
            new InitAchievementThread(context, dbHelper, syncManager, syncTag).start();
        }
    }

    public static void syncAchievementsToday(Context context, DbOperator dbHelper) {
        Logger.info("xyz", "today midnight time=" + getMidnightMillis(0));
        // Passes no listener and no tag, with start=true, unlike the start=false call made by
        // InitAchievementThread.
        sendSyncRequest(context, dbHelper, getDeviceId(context), null, null, true);
    }

    /**
     * 数据库成就数据列表
     */
    public static List<AchievementItem> queryAchievementList(DbOperator dbHelper, String sql) {
        // Returns an empty list when the query has no rows. It returns null when the query or
        // reading a column throws. The return inside try still runs the finally block, so the
        // cursor is closed on every path.
        List<AchievementItem> achievementList = new ArrayList<AchievementItem>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery(sql);
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AchievementItem entity = new AchievementItem();
                entity.setModuleId(cursor.getInt(cursor.getColumnIndex("module_id")));
                entity.setTitle(cursor.getString(cursor.getColumnIndex("module_title")));
                entity.setDescription(cursor.getString(cursor.getColumnIndex("module_description")));
                // The counts column becomes credit and doublecounts becomes percent, mirroring the
                // order used when inserting.
                entity.setCredit(cursor.getInt(cursor.getColumnIndex("counts")));
                entity.setPercent(cursor.getDouble(cursor.getColumnIndex("doublecounts")));
                entity.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                entity.setIcon(cursor.getString(cursor.getColumnIndex("module_icon")));
                entity.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                // The same one-column shift as on insert is undone here, so a row written by
                // insertAchievement reads back into the same fields.
                entity.setExpand2(cursor.getString(cursor.getColumnIndex("expand1")));
                entity.setCounts(cursor.getString(cursor.getColumnIndex("expand2")));
                entity.setShowFlag(cursor.getString(cursor.getColumnIndex("expand3")));
                entity.setCountsText(cursor.getString(cursor.getColumnIndex("showflag")));
                achievementList.add(entity);
                cursor.moveToNext();
            }
            return achievementList;
        } catch (Exception e) {
            Logger.error(TAG, "getAchievementEntityList error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return null;
    }

    // On a query error the module is treated as already present, so nothing is inserted
    private static boolean hasSameModule(DbOperator dbHelper, String tableName, String moduleId) {
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Only whether a first row exists matters; the selected columns are never read.
            sb.append("select module_id ,update_time")
                    .append(" from ").append(tableName).append(" where module_id=")
                    .append(moduleId);
            log(sb.toString());
            cursor = dbHelper.rawQuery(sb.toString());
            if (cursor.moveToFirst()) {
                log("has the same data,not to insert");
                return true;
            }
            log("has not same data,to insert");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the start of the day, in the default time zone, offset by days. For example, days=0
     * gives today at 00:00:00.000 and days=1 gives tomorrow's midnight. Every call shown here
     * passes 0.
     */
    private static long getMidnightMillis(int days) {
        Calendar calendarTwo = Calendar.getInstance();
        calendarTwo.add(Calendar.DAY_OF_MONTH, days);
        calendarTwo.set(Calendar.HOUR_OF_DAY, 0);
        calendarTwo.set(Calendar.MINUTE, 0);
        calendarTwo.set(Calendar.SECOND, 0);
        calendarTwo.set(Calendar.MILLISECOND, 0);
        return calendarTwo.getTimeInMillis();
    }

    static String getDeviceId(Context context) {
        return DensityUtil.getDeviceId(context);
    }

    /**
     * The numbers (module id, credit, percent) are appended raw, and every text field is quoted by
     * sqlText. For example, id 1004, title "Lv", credit 1 and percent 0 produce
     * "1004,'Lv',…,1,0.0,…", because a double prints with a decimal point.
     */
    private static String buildInsertValues(AchievementItem entity) {
        String insertValues = entity.getModuleId()
                + ("," + sqlText(entity.getTitle()))
                + ("," + sqlText(entity.getDescription()))
                + (","
                + entity.getCredit()
                + (","
                + entity.getPercent()
                + ("," + sqlText(entity.getUnit()))
                + ("," + sqlText(entity.getIcon()))
                + ("," + sqlText(entity.getUpdateTime()))
                + ("," + sqlText(entity.getExpand1()))
                + ("," + sqlText(entity.getExpand2()))
                + ("," + sqlText(entity.getCounts()))
                + ("," + sqlText(entity.getShowFlag())) + ("," + sqlText(entity.getCountsText()))));
        return insertValues;
    }

    /**
     * String.valueOf turns a null field into the four-letter text null, which is stored as a
     * quoted string rather than SQL NULL. sqlEscapeString wraps the value in single quotes and
     * doubles any embedded quote, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Tries an integer first, then a finite double, then quoted text. For example, " 42 " gives
     * 42, "3.50" gives 3.5 and "abc" gives 'abc'. "NaN" parses as a double but fails the finite
     * test, so it falls through to the quoted form.
     */
    private static String sqlNumber(String value) {
        if (value == null) {
            return "NULL";
        }
        try {
            return Long.toString(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            // not an integer
        }
        try {
            double d = Double.parseDouble(value.trim());
            if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                return Double.toString(d);
            }
        } catch (NumberFormatException e) {
            // not a number
        }
        return DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * A count of 0 or less skips everything. Otherwise the award is based on the stored counts of
     * module 1003, read as 0 when there is no row, and not on the count argument itself.
     */
    public static void checkSelfCount(Context context, int count) {
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        try {
            DbOperator dbHelper = DbOperator.getInstance(context);
            if (count > 0) {
                sb.append("select counts from ");
                sb.append("v40_achievement_info");
                sb.append(" where module_id = ").append(1003);
                log(sb.toString());
                cursor = dbHelper.rawQuery(sb.toString());
                int selfCounts = 0;
                if (cursor.moveToFirst()) {
                    selfCounts = cursor.getInt(cursor.getColumnIndex("counts"));
                }
                // With a stored value of 1 this grants 10 credits, with 30 it grants 20, and with
                // 7 it grants nothing.
                awardByCount(context, 1003, selfCounts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * The numbers and the Long time are concatenated raw, and only the device id is quoted.
     */
    private static String buildHistoryInsertSql(int moduleId, Long updateTime, String deviceId,
                                                int expand1) {
        String sql = "insert into " + "v40_achievement_history_info"
                + " (" + " module_id,update_time,deviceid,expand1"
                + ") values (" + moduleId
                + "," + updateTime
                + "," + sqlText(deviceId)
                + "," + expand1
                + ")";
        return sql;
    }

    /**
     * Reads the stored counts of module 2005, adds one, and awards on that incremented value. The
     * new count is not written back here. For example, a stored 9 becomes 10, which is a multiple
     * of ten, so 10 credits; a stored 0 becomes 1, so 5 credits. If there is no row, nothing
     * happens.
     */
    public static void increaseLocateCustomerCount(Context context) {
        log("addLocateCustomer");
        Context appContext = context.getApplicationContext();
        Cursor cursor = null;
        try {
            DbOperator dbHelper = DbOperator.getInstance(appContext);
            StringBuilder sb = new StringBuilder();
            sb.append("select counts from ");
            sb.append("v40_achievement_info");
            sb.append(" where module_id=").append(2005);
            cursor = dbHelper.rawQuery(sb.toString());
            if (cursor.moveToFirst()) {
                // Index 0 works because the query selects only the counts column.
                int counts = cursor.getInt(0);
                counts++;
                awardByCount(appContext, 2005, counts);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Only a positive number has any effect. Module 1004's row is updated before the credit,
     * dialog and listener steps, so an exception in the update skips all three.
     */
    public static void upgradeLevel(Context context, String level, int number) {
        try {
            DbOperator dbHelper = DbOperator.getInstance(context);
            if (number > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("update ").append("v40_achievement_info");
                sb.append(" set counts = ").append(number);
                sb.append(", update_time=").append(getMidnightMillis(0));
                sb.append(", module_title=").append(sqlText(level));
                sb.append(" where module_id = ").append(1004);
                log(sb.toString());
                dbHelper.execSql(sb.toString());

                awardCredit(context, levelTwoCredit, "蓝帆等级");

                log("升级了: title=" + level + " counts=" + number);
                showAchievement(context, 1004, level, levelTwoCredit,
                        number + "Lv");
                if (AchievementTools.listener != null){
                    AchievementTools.listener.onResult(1004, level, number);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void updateModuleTitle(Context context) {
        try {
            DbOperator dbHelper = DbOperator.getInstance(context);
            // The title is derived from the current integral level through RankLevel, so it
            // follows whatever level IntegralHelper has stored.
            String currentTitle = RankLevel.fromLevel(IntegralHelper.getOrCreateIntegral(context).getLevel()).getRank();
            
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("v40_achievement_info");
            sb.append(" set");
            sb.append(" module_title=").append(sqlText(currentTitle));
            sb.append(" where module_id = ").append(1004);
            log(sb.toString());
            dbHelper.execSql(sb.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 发送同步请求
     */
    static void sendSyncRequest(final Context context, final DbOperator dbHelper,
                                final String deviceId, final SyncListener syncListener, final String syncTag,
                                final boolean start) {
        // "deviceId=" is appended straight onto the base URL without a separator or URL encoding,
        // so the base URL must already end with its query separator.
        String url = ApiUrls.getAchievementInfoUrl();
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("deviceId=").append(deviceId);
        log(sb.toString());
        // The response goes to AchievementPullCallback together with dbHelper, the listener, the
        // tag and the start flag.
        SOSApplication.getAppManager().get(context, sb.toString(),
                new AchievementPullCallback(dbHelper, syncListener, syncTag, start));
    }

    /**
     * Milestone rule: the first unit earns the smaller award and every multiple of ten earns the
     * larger one. Module 1003 and module 2004 each earn 10 then 20, and module 2005 earns 5 then
     * 10. Counts of 0 or less and any other module id earn nothing. For example, 2004 with 20
     * earns 20 credits, and with 15 it earns nothing.
     */
    private static void awardByCount(Context context, int moduleId, int count) {
        if (count > 0) {
            switch (moduleId) {
                case 1003:
                    if (count == 1) {
                        awardCredit(context, 10, "自律者");
                        showAchievement(context, moduleId, "", 10, "");
                    } else if (count % 10 == 0) {
                        awardCredit(context, 20, "自律者");
                        showAchievement(context, moduleId, "", 20, "");
                    }
                    break;
                case 2004:
                    if (count == 1) {
                        awardCredit(context, 10, "新建客户");
                        showAchievement(context, moduleId, "", 10, "");
                    } else if (count % 10 == 0) {
                        awardCredit(context, 20, "新建客户");
                        showAchievement(context, moduleId, "", 20, "");
                    }
                    break;
                case 2005:
                    if (count == 1) {
                        awardCredit(context, 5, "客户位置初始化");
                        showAchievement(context, moduleId, "", 5, "");
                    } else if (count % 10 == 0) {
                        awardCredit(context, 10, "客户位置初始化");
                        showAchievement(context, moduleId, "", 10, "");
                    }
                    break;
            }
        }
    }

    /**
     * The credit is recorded under the ACHIEVEMENT reward code, with type as its label. Failures
     * are caught and printed, so callers still go on to show the dialog.
     */
    private static void awardCredit(Context context, int credit, String type) {
        try {
            Context appContext = context.getApplicationContext();
            log(type + " 积分值=" + credit);
            IntegralHelper.addDailyRecord(appContext, credit, IntegralRewardType.ACHIEVEMENT.getCode(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids above 2000 select the performance arrays, and ids from 1001 to 1999 select the
     * achievement arrays. The title falls back to the resource title at the matched index when it
     * is empty, and the description always comes from that index.
     */
    public static void showAchievement(Context context, int moduleId, String title, int credit,
                                       String countsText) {
        int position = -1;
        Context appContext = context.getApplicationContext();
        int mold = -1;
        if (moduleId > 2000) {
            mold = 2;
        } else if (moduleId > 1000 && moduleId < 2000) {
            mold = 1;
        }
        // This reload overwrites the shared arrays that initAchievementTableData also uses.
        loadModuleArrays(appContext, mold);
        for (int i = 0, len = ids.length; i < len; i++) {
            if (ids[i].equals("" + moduleId)) {
                position = i;
                break;
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = titles[position];
        }
        showAchievementDialog(appContext, title, descriptions[position], credit, countsText, moduleId);
    }

    /**
     * A mold other than 1 or 2 changes nothing, leaving whichever set was loaded last, or null if
     * none was.
     */
    private static void loadModuleArrays(Context context, int mold) {
        Resources res = context.getApplicationContext().getResources();
        switch (mold) {
            case 1:
                ids = res.getStringArray(R.array.achievement_module_id);
                titles = res.getStringArray(R.array.achievement_module_title);
                descriptions = res.getStringArray(R.array.achievement_module_description);
                icons = res.getStringArray(R.array.achievement_module_icon);
                units = res.getStringArray(R.array.achievement_unit);
                showflags = res.getStringArray(R.array.achievement_showflag);
                break;
            case 2:
                ids = res.getStringArray(R.array.performace_module_id);
                titles = res.getStringArray(R.array.performace_module_title);
                descriptions = res.getStringArray(R.array.performace_module_description);
                icons = res.getStringArray(R.array.performace_module_icon);
                units = res.getStringArray(R.array.performace_unit);
                showflags = res.getStringArray(R.array.performace_showflag);
                break;
        }
    }

    /**
     * The change flag matters only for 2004 and 2005, where it picks between two icons. Any id not
     * listed falls back to the launcher icon.
     */
    public static Drawable getModuleIcon(Context context, int id, boolean change) {
        Drawable drawable;
        switch (id) {
            case 1001:
                drawable = context.getResources().getDrawable(R.drawable.game_achieve_ninja);
                break;
            case 1002:
                drawable = context.getResources().getDrawable(R.drawable.game_achieve_horse);
                break;
            case 1003:
                drawable = context.getResources().getDrawable(R.drawable.game_achieve_self);
                break;
            case 1004:
                drawable = context.getResources().getDrawable(R.drawable.game_achieve_grade);
                break;
            case 2003:
                drawable = context.getResources().getDrawable(R.drawable.game_results_praise);
                break;
            case 2006:
                drawable = context.getResources().getDrawable(R.drawable.game_results_addup);
                break;
            case 2004:
                if (change) {
                    drawable = context.getResources().getDrawable(R.drawable.game_achieve_newcustom);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.game_results_people);
                }
                break;
            case 2005:
                if (change) {
                    drawable = context.getResources().getDrawable(R.drawable.game_achieve_initialize);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.game_results_mileage);
                }
                break;
            case 2002:
                drawable = context.getResources().getDrawable(R.drawable.game_results_visit);
                break;
            case 2007:
                drawable = context.getResources().getDrawable(R.drawable.game_results_sharework);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        }
        return drawable;
    }

    /**
     * The parameter named title carries the module description into the "description" extra, while
     * newTitle fills "title". FLAG_ACTIVITY_NEW_TASK is required because the activity is started
     * from the application context rather than from an activity.
     */
    private static void showAchievementDialog(Context context, String newTitle, String title,
                                               int countsNumber, String countsUnit, int mId) {
        try {
            Context appContext = context.getApplicationContext();
            Bundle bundle = new Bundle();
            bundle.putInt("moduleId", mId);
            bundle.putInt("credit", countsNumber);
            bundle.putString("title", newTitle);
            bundle.putString("description", title);
            bundle.putString("countsText", countsUnit);
            Intent intent = new Intent(appContext, AchievementDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideWindow() {
        log("hideWindow");
        if (popupWindow != null)
            popupWindow.hide();
    }

    /**
     * Every message goes out under the fixed tag "xyz", not TAG.
     */
    public static void log(String msg) {
        Logger.info("xyz", msg);
    }

    /**
     * Replaces any earlier listener; passing null stops the upgrade callbacks.
     */
    public static void setListener(AchievementListener l) {
        listener = l;
    }
}
