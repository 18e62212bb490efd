/*
 * Stores, reads and converts reminder rows in the SQLite table v40_communication_remind_table
 * through the shared DbOperator instance. Every read builds its SQL as text with single quotes
 * doubled, and turns each row into a RemindData through createRemindData. The public getters then
 * rebuild typed reminder objects from each row's JSON by matching the subtype name. saveRemind
 * first asks queryRemindByTypeAndDate whether a shown row exists, then inserts or updates. The
 * unread count and the mark-read call both start from queryRemindsByDate, and mark-read writes
 * back through updateRemind. Database errors are caught and printed, so callers get empty or
 * partial lists, null, or no write instead of an exception.
 */
package com.talnodex.DataCenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talnodex.DataCenter.DataModel.ActivityRemindData;
import com.talnodex.DataCenter.DataModel.ApproveRemindData;
import com.talnodex.DataCenter.DataModel.AttendOutRemindData;
import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.DataModel.VisitNotCompleteData;
import com.talnodex.DataCenter.DataModel.VisitRemindData;
import com.talnodex.DataCenter.DataModel.VisitTomorrowNoPlanData;
import com.talnodex.application.SOSApplication;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.db.DbOperator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 提醒类信息操作类
 * */
public class RemindDataStore {

    /**
     * 新建1条提醒
     */
    public static RemindData createRemindData(int type,
                                              String subtype,
                                              long time,
                                              long date,
                                              int isread,
                                              int isshow,
                                              String desc,
                                              String jsondata,
                                              String expand1,
                                              String expand2) {
        // Copies each argument onto a new RemindData. The JSON text goes through putJsonData
        // rather than a plain setter, and nothing is validated here.
        RemindData remind = new RemindData();
        remind.setType(type);
        remind.setSubType(subtype);
        remind.setTime(time);
        remind.setDate(date);
        remind.setIsRead(isread);
        remind.setIsShow(isshow);
        remind.setDesc(desc);
        remind.putJsonData(jsondata);
        remind.setExpand1(expand1);
        remind.setExpand2(expand2);
        return remind;
    }

    /**
     * 按照日期查询提醒
     */
    private static ArrayList<RemindData> queryRemindsByDate(String date) {
        // The list is created first inside the try, so the caller always gets a non-null list. If
        // the query fails partway through, the list holds the rows read before the error.
        Cursor c = null;
        ArrayList<RemindData> list = null;
        try {
            list = new ArrayList<RemindData>();
            DbOperator db = DbOperator.getInstance(SOSApplication.getAppContext());
            StringBuilder sql = new StringBuilder();
            sql.append("select ");
            sql.append("type,subtype,time,date,isread,isshow,desc,jsondata,expand1,expand2");
            sql.append(" from ");
            sql.append("v40_communication_remind_table");
            // An empty or null date drops the date filter and returns every shown row. Otherwise
            // the date is compared as quoted text, e.g. "123" gives " where  date= '123' and
            // isshow=1", and O'x would become 'O''x'.
            if (!TextUtils.isEmpty(date)) {
                sql.append(" where ");
                sql.append(" date= '").append(date.replace("'", "''")).append("'");
                sql.append(" and isshow=1");
            } else {
                sql.append(" where isshow=1");
            }

            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            c = db.rawQuery(sql.toString());
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                // 生成对象
                int type = c.getInt(c.getColumnIndex("type"));
                String subtype = c.getString(c.getColumnIndex("subtype"));
                long time = c.getLong(c.getColumnIndex("time"));
                long dt = c.getLong(c.getColumnIndex("date"));
                String jsonData =  c.getString(c.getColumnIndex("jsondata"));

                RemindData remind = createRemindData(type,
                        subtype,
                        time,
                        dt,
                        c.getInt(c.getColumnIndex("isread")),
                        c.getInt(c.getColumnIndex("isshow")),
                        c.getString(c.getColumnIndex("desc")),
                        jsonData,
                        c.getString(c.getColumnIndex("expand1")),
                        c.getString(c.getColumnIndex("expand2")));

                // No ORDER BY is given, so the list follows whatever order the database returns.
                list.add(remind);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The close has its own try so that a failing close cannot escape the finally block
            // and replace the returned list.
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 分页查询提醒
     */
    private static ArrayList<RemindData> queryRemindsPage(String subtype, int pageSize, int pageIndex) {
        // Like queryRemindsByDate, the result list is non-null unless the subtype split before the
        // try throws.
        Cursor c = null;
        ArrayList<RemindData> list = null;
        StringBuilder inStr = new StringBuilder();
        String sqlIn = "";

        //支持多种类型的ReminData
        String[] subtypes = subtype.split(",");
        if (subtypes.length > 1) {
            for (String st : subtypes) {
                inStr.append("'").append(st.replace("'", "''")).append("',");
            }
            // Drops the trailing comma. For example, "A,B" builds "'A','B'," and leaves "'A','B'"
            // for the IN list.
            sqlIn = inStr.substring(0, inStr.length() - 1);
        }

        try {
            list = new ArrayList<RemindData>();
            DbOperator db = DbOperator.getInstance(SOSApplication.getAppContext());
            StringBuilder sql = new StringBuilder();
            sql.append("select ");
            sql.append("type,subtype,time,date,isread,isshow,desc,jsondata,expand1,expand2");
            sql.append(" from ");
            sql.append("v40_communication_remind_table");
            sql.append(" where ");
            if (subtypes.length > 1) {
                sql.append(" subtype in (").append(sqlIn).append(")");
            } else {
                sql.append(" subtype= '").append(subtype.replace("'", "''")).append("'");
            }
            sql.append(" and isshow=1");
            // pageIndex is zero-based, and the offset is pageSize*pageIndex in int arithmetic. For
            // example, pageSize 20 and pageIndex 2 give limit 20 offset 40, which is rows 41 to
            // 60. Without ORDER BY, page contents depend on the database's row order.
            sql.append(" limit ").append(pageSize);
            sql.append(" offset ").append(pageSize * pageIndex);

            c = db.rawQuery(sql.toString());
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                // 生成对象
                int type = c.getInt(c.getColumnIndex("type"));
                String sub = c.getString(c.getColumnIndex("subtype"));
                long time = c.getLong(c.getColumnIndex("time"));
                long dt = c.getLong(c.getColumnIndex("date"));
                String jsonData =  c.getString(c.getColumnIndex("jsondata"));

                RemindData remind = createRemindData(type,
                        sub,
                        time,
                        dt,
                        c.getInt(c.getColumnIndex("isread")),
                        c.getInt(c.getColumnIndex("isshow")),
                        c.getString(c.getColumnIndex("desc")),
                        jsonData,
                        c.getString(c.getColumnIndex("expand1")),
                        c.getString(c.getColumnIndex("expand2")));

                list.add(remind);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 对外接口,按照日期查询提醒
     */
    public static List<RemindData> getRemindsByDate(String date) {
        // queryRemindsByDate never returns null, so size() is safe here.
        ArrayList<RemindData> list = queryRemindsByDate(date);
        int size = list.size();

        List<RemindData> data = new ArrayList<RemindData>();

        RemindData rd = null;

        for (int i = 0; i < size; i++) {
            rd = list.get(i);
            if (rd != null) {
                // Rows with null or empty JSON are skipped entirely, so the result can be shorter
                // than the number of rows read.
                String jsonData = rd.getData();
                if (!TextUtils.isEmpty(jsonData)) {

                    //根据不同的子类型，转化为对应的提醒对象
                    if (rd.getSubType().equals("AttendRemindData")) {
                        // The object added is the one fromJson builds from the row's JSON for the
                        // named class, not the raw row object.
                        data.add(rd.fromJson(jsonData, AttendRemindData.class));
                    } else if (rd.getSubType().equals("ApproveRemindData")) {
                        data.add(rd.fromJson(jsonData, ApproveRemindData.class));
                    } else if (rd.getSubType().equals("VisitRemindData")) {
                        data.add(rd.fromJson(jsonData, VisitRemindData.class));
                    } else if (rd.getSubType().equals("VisitTomorrowNoPlanData")) {
                        data.add(rd.fromJson(jsonData, VisitTomorrowNoPlanData.class));
                    } else if (rd.getSubType().equals("AttendOutRemindData")) {
                        data.add(rd.fromJson(jsonData, AttendOutRemindData.class));
                    } else if (rd.getSubType().equals("VisitNotCompleteData")) {
                        data.add(rd.fromJson(jsonData, VisitNotCompleteData.class));
                    } else if (rd.getSubType().equals("ActivityRemindData")) {
                        data.add(rd.fromJson(jsonData, ActivityRemindData.class));
                    }
                }//end !TextUtils.isEmpty(jsonData)
            }//end rd != null
        }//end for

        // This only empties the temporary row list; list cannot be null at this point.
        if (list != null) {
            list.clear();
        }

        return data;
    }

    /**
     * 分页查询
     */
    public static List<RemindData> getRemindsPage(String subtype, int pageSize, int pageIndex) {
        // Applies the same subtype-to-class conversion as getRemindsByDate, to one page. After
        // rows with empty JSON or unknown subtypes are dropped, a page can hold fewer than
        // pageSize items.
        ArrayList<RemindData> list = queryRemindsPage(subtype, pageSize, pageIndex);
        int size = list.size();

        List<RemindData> data = new ArrayList<RemindData>();

        RemindData rd = null;

        for (int i = 0; i < size; i++) {
            rd = list.get(i);
            if (rd != null) {
                String jsonData = rd.getData();
                if (!TextUtils.isEmpty(jsonData)) {

                    //根据不同的子类型，转化为对应的提醒对象
                    if (rd.getSubType().equals("AttendRemindData")) {
                        data.add(rd.fromJson(jsonData, AttendRemindData.class));
                    } else if (rd.getSubType().equals("ApproveRemindData")) {
                        data.add(rd.fromJson(jsonData, ApproveRemindData.class));
                    } else if (rd.getSubType().equals("VisitRemindData")) {
                        data.add(rd.fromJson(jsonData, VisitRemindData.class));
                    } else if (rd.getSubType().equals("VisitTomorrowNoPlanData")) {
                        data.add(rd.fromJson(jsonData, VisitTomorrowNoPlanData.class));
                    } else if (rd.getSubType().equals("AttendOutRemindData")) {
                        data.add(rd.fromJson(jsonData, AttendOutRemindData.class));
                    } else if (rd.getSubType().equals("VisitNotCompleteData")) {
                        data.add(rd.fromJson(jsonData, VisitNotCompleteData.class));
                    } else if (rd.getSubType().equals("ActivityRemindData")) {
                        data.add(rd.fromJson(jsonData, ActivityRemindData.class));
                    }
                }//end !TextUtils.isEmpty(jsonData)
            }//end rd != null
        }//end for

        if (list != null) {
            list.clear();
        }

        return data;
    }

    /**
     * 保存提醒
     */
    public static void saveRemind(RemindData rd) {
        // rd must be non-null. The lookup only sees rows with isshow=1, so a hidden row with the
        // same subtype and date still leads to an insert.
        SparseArray<RemindData> sa = queryRemindByTypeAndDate(rd.getSubType(), rd.getDate());
        // The lookup always returns exactly one entry, so its only key is the status: 0 inserts, 1
        // updates (approve and activity reminders insert when no row has their expand1), and -1
        // (the query threw) writes nothing.
        switch (sa.keyAt(0)) {
            case 0: //未存在->插入
                insertRemind(rd);
                break;
            case 1: //已存在->更新
                // For subtypes other than approve and activity, hasRowToUpdate returns true at
                // once, so any match on subtype and date is updated.
                if (hasRowToUpdate(rd)) {
                    updateRemind(rd);
                } else {
                    insertRemind(rd);
                }
                break;
            default: //查询发生异常
                break;
        }
    }

    // Approve and activity reminders are updated by expand1 too, so a row must match it as well.
    private static boolean hasRowToUpdate(RemindData rd) {
        // For the other subtypes, the status-1 lookup has already found a row with this date and
        // subtype, which is all updateRemind needs to match.
        if (!"ApproveRemindData".equals(rd.getSubType()) && !"ActivityRemindData".equals(rd.getSubType())) {
            return true;
        }
        // The date is passed as the decimal text of the long, the same form queryRemindsByDate
        // quotes. TextUtils.equals counts two null expand1 values as equal.
        for (RemindData d : queryRemindsByDate(String.valueOf(rd.getDate()))) {
            if (rd.getSubType().equals(d.getSubType()) && TextUtils.equals(rd.getExpand1(), d.getExpand1())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询数据池中是否存在subtype和date相同的数据
     */
    public static SparseArray<RemindData> queryRemindByTypeAndDate(String subtype, long date) {
        Cursor c = null;
        DbOperator db = DbOperator.getInstance(SOSApplication.getAppContext());
        RemindData rd = null;
        // The status stays 0 when the query runs but finds no row.
        int status = 0;
        SparseArray<RemindData> sa = new SparseArray<RemindData>();

        try {
            // The date is a long, so it is concatenated without escaping. String.valueOf turns a
            // null subtype into the text "null" instead of throwing.
            String sql = "select date,jsondata from v40_communication_remind_table" +
                    " where date='" + date + "' and subtype='" + String.valueOf(subtype).replace("'", "''")
                    + "' and isshow=1";

            c = db.rawQuery(sql);
            // Only the first matching row is read. The returned RemindData carries just the date
            // and JSON, and its other fields are left unset.
            if (c.moveToFirst()) {
                long d = c.getLong(c.getColumnIndex("date"));
                // A null jsondata column makes the String constructor throw. The catch then turns
                // that into status -1.
                String jsonData = new String(c.getString(c.getColumnIndex("jsondata")));

                rd = new RemindData();
                rd.setDate(d);
                rd.putJsonData(jsonData);
                status = 1;//查询到，已存在
            } else {
                rd = null;//没查询到，未存在
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            status = -1;//查询发生异常
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // The array always holds exactly one entry, keyed by the status. Its value is null for
        // status 0 and -1.
        sa.put(status, rd);
        return sa;
    }

    /**
     * 插入数据池
     */
    public static void insertRemind(RemindData rd) {
        try {
            DbOperator db = DbOperator.getInstance(SOSApplication.getAppContext());
            // Writes all ten columns from rd. Any failure is printed and dropped, so the caller
            // cannot tell whether the row was stored.
            ContentValues cv = new ContentValues();
            cv.put("type", rd.getType());
            cv.put("subtype", rd.getSubType());
            cv.put("time", rd.getTime());
            cv.put("date", rd.getDate());
            cv.put("isread", rd.getIsRead());
            cv.put("isshow", rd.getIsShow());
            cv.put("desc", rd.getDesc());
            cv.put("jsondata",rd.getData());
            cv.put("expand1", rd.getExpand1());
            cv.put("expand2", rd.getExpand2());

            db.insert("v40_communication_remind_table", null, cv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新数据池
     */
    public static void updateRemind(RemindData rd) {
        try {
            DbOperator db = DbOperator.getInstance(SOSApplication.getAppContext());

            // All ten columns are overwritten, including date and subtype. Those two equal the
            // match keys, so they keep their values.
            ContentValues cv = new ContentValues();
            cv.put("type", rd.getType());
            cv.put("subtype", rd.getSubType());
            cv.put("time", rd.getTime());
            cv.put("date", rd.getDate());
            cv.put("isread", rd.getIsRead());
            cv.put("isshow", rd.getIsShow());
            cv.put("desc", rd.getDesc());
            cv.put("jsondata", rd.getData());
            cv.put("expand1", rd.getExpand1());
            cv.put("expand2", rd.getExpand2());


            String where = "";
            String[] whereArgs = null;

            // Approve and activity reminders also match on expand1. For example, date 123 with
            // expand1 "a" updates only the rows where date='123', the subtype matches and
            // expand1='a'. Other subtypes overwrite every row with that date and subtype, whether
            // shown or hidden.
            if (rd.getSubType().equals("ApproveRemindData")) {//审批类按expand1区分
                where = "date=? and subtype=? and expand1=?";
                whereArgs = new String[]{rd.getDate() + "",
                        rd.getSubType(),
                        rd.getExpand1()};
            } else if  (rd.getSubType().equals("ActivityRemindData")) { //活动信息提醒类
                where = "date=? and subtype=? and expand1=?";
                whereArgs = new String[]{rd.getDate() + "",
                        rd.getSubType(),
                        rd.getExpand1()};
            }else {
                where = "date=? and subtype=?";
                whereArgs = new String[]{rd.getDate() + "",
                        rd.getSubType()};
            }

            // The where clause has no isshow condition, so hidden rows that match are updated too.
            db.update("v40_communication_remind_table", cv, where, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 发送消息
     */
    public static void postEvent(Object o) {
        // Posts to EventBus's default bus, so the object reaches the subscribers registered on
        // that bus.
        EventBus.getDefault().post(o);
    }

    /**
     * 返回提醒未读数
     *
     * @param date 点击时的日期
     * @return 未读数
     */
    public static int countUnreadReminds(String date) {
        int total = 0;
        ArrayList<RemindData> data = new ArrayList<RemindData>();
        // The empty list created above is replaced at once by the query result.
        data = queryRemindsByDate(date);

        // Today's day-start value is compared with each row's date using ==. For an empty date,
        // only rows stored with exactly that value count. For example, with three unread rows and
        // one dated today, "all" returns 1.
        long today = DateUtils2.calendarDayStart(Calendar.getInstance());//当前日期

        if (TextUtils.isEmpty(date)) { //如果日期为空 -> 点击的是"全部"
            for (RemindData d : data) {
                if (d.getIsRead() == 0 && d.getDate() == today) { //只计算"当前日期"的未读消息
                    total++;
                }
            }
        } else { //不为空 ->特定日期
            // For a given date, the query has already limited the rows to that date, so every
            // unread shown row counts.
            for (RemindData d : data) {
                if (d.getIsRead() == 0) {
                    total++;
                }
            }
        }

        return total;
    }

    /**
     * 消息标记已读
     *
     * @param date 点击时的日期
     */
    public static void markRemindsRead(String date) {
        ArrayList<RemindData> data = new ArrayList<RemindData>();
        // An empty date marks every shown unread reminder of any date as read. countUnreadReminds,
        // in the same empty case, counts only today's.
        data = queryRemindsByDate(date);
        for (RemindData d : data) {
            if (d.getIsRead() == 0) { //当前未读的
                d.setIsRead(1);
                // For subtypes other than approve and activity, this update matches on date and
                // subtype only. Every row sharing them is overwritten with this row's values.
                updateRemind(d);
            }
        }
    }

    /**
     * 查询当天时间最新的一条提醒
     */
    public static RemindData getLatestRemind() {
        RemindData data = null;

        // Today's day start as text, used both as a quoted literal and as the bound argument of
        // the subquery.
        String toDayUtc = DateUtils2.calendarDayStart(Calendar.getInstance()) + "";/*当前日期*/
        Cursor cursor = null;

        try {
            DbOperator db = DbOperator.getInstance(SOSApplication.getAppContext());
            StringBuilder sql = new StringBuilder();
            sql.append("select ");
            sql.append("type,subtype,time,date,isread,isshow,desc,jsondata,expand1,expand2");
            sql.append(" from ");
            sql.append("v40_communication_remind_table");
            sql.append(" where ");
            sql.append(" date= ").append("'").append(toDayUtc).append("'");
            // max(time) is taken over today's shown rows, so the newest shown reminder dated today
            // is found; with no such row the result is null.
            sql.append(" and time=(select max(time) from ").append("v40_communication_remind_table").append(" where date=? and isshow=1) ");
            sql.append(" and isshow=1");

            // The single ? is in the subquery and is bound to toDayUtc. If several rows share the
            // maximum time, moveToFirst keeps whichever comes first.
            cursor = db.rawQueryWithArgs(sql.toString(), new String[]{toDayUtc});
            boolean has = cursor.moveToFirst();
            if (has) {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String subtype = cursor.getString(cursor.getColumnIndex("subtype"));
                long timestamp = cursor.getLong(cursor.getColumnIndex("time"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                String jsonData = cursor.getString(cursor.getColumnIndex("jsondata"));
                int isRead = cursor.getInt(cursor.getColumnIndex("isread"));
                // The desc value is read into a local before being passed to createRemindData;
                // only the first branch does this.
                String desc = cursor.getString(cursor.getColumnIndex("desc"));

                data = createRemindData(type,
                        subtype,
                        timestamp,
                        date,
                        isRead,
                        cursor.getInt(cursor.getColumnIndex("isshow")),
                        desc,
                        jsonData,
                        cursor.getString(cursor.getColumnIndex("expand1")),
                        cursor.getString(cursor.getColumnIndex("expand2")));

            } else {
                // Closes the first cursor, rebuilds the same SQL and runs it again. Its row is
                // used only if this second run finds one, and the finally block closes the second
                // cursor.
                cursor.close();
                sql.delete(0, sql.length());

                sql.append("select ");
                sql.append("type,subtype,time,date,isread,isshow,desc,jsondata,expand1,expand2");
                sql.append(" from ");
                sql.append("v40_communication_remind_table");
                sql.append(" where ");
                sql.append(" date= ").append("'").append(toDayUtc).append("'");
                sql.append(" and time=(select max(time) from ").append("v40_communication_remind_table").append(" where date=? and isshow=1) ");
                sql.append(" and isshow=1");

                cursor = db.rawQueryWithArgs(sql.toString(), new String[]{toDayUtc});
                boolean hasRow = cursor.moveToFirst();
                if (hasRow) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String subtype = cursor.getString(cursor.getColumnIndex("subtype"));
                    long timestamp = cursor.getLong(cursor.getColumnIndex("time"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    String jsonData = cursor.getString(cursor.getColumnIndex("jsondata"));

                    data = createRemindData(type,
                            subtype,
                            timestamp,
                            date,
                            cursor.getInt(cursor.getColumnIndex("isread")),
                            cursor.getInt(cursor.getColumnIndex("isshow")),
                            cursor.getString(cursor.getColumnIndex("desc")),
                            jsonData,
                            cursor.getString(cursor.getColumnIndex("expand1")),
                            cursor.getString(cursor.getColumnIndex("expand2")));
                }
            }
        } catch (Exception ex) {
            // Any error is printed, and the method returns null, or the object already built if
            // the error came after it.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns null when no shown reminder exists for today's date.
        return data;
    }
}
