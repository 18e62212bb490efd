/*
 * Reads order rows from the local table ixnofen_order_tb through DbOperator and turns them into
 * data for the order screen. The filter gets the distinct states, and the list gets order rows as
 * maps keyed code, state, createTime, orderNum and poiName. Queries are concatenated SQL, with
 * quoted values passed through escapeSql. The loaders that do not filter by state call
 * clearHistoryOrders first, so loading all orders or one customer's orders also deletes old rows.
 * The state-filtered loaders read without pruning.
 */
package com.talnodex.userdefined.order;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.sync.SyncDbTools;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads and prunes the local order table "ixnofen_order_tb". SQL is built by concatenation, so
 * every user value must pass through escapeSql.
 */
public class OrderDataManager {

    /**
     * Kept only for clearHistoryOrders, which needs a Context to read the last sync time of the
     * order table.
     */
    private Context context;
    private DbOperator database = null;

    /**
     * OrderLoader and OrderLoadListener build a new manager for each call, so the class never
     * caches rows between queries.
     */
    public OrderDataManager(Context context) {
        database = DbOperator.getInstance(context);
        this.context = context;
    }

    // Doubles single quotes so the value stays inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil and so stays inside 'O''Neil'. A null value becomes the
        // four-letter text null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns the filter labels for one customer. Slot 0 holds "全部数据" (all data) and slots 1 to n
     * hold the distinct state values in cursor order. With no rows or a null cursor, the result is
     * the single entry "无数据" (no data). Example: states A and B give {"全部数据", "A", "B"}.
     */
    public String[] getStatesByCode(String code) {
        Logger.debug("OrderDataManager", "getStates begin");
        String[] states = null;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("select distinct(").append("state").append(") as ")
                .append("state").append(" from ").append("ixnofen_order_tb")
                .append(" where code = '" + escapeSql(code)+"'");

        Cursor cursor = database.rawQueryWithArgs(stringBuffer.toString(), null);
        String state = null;
        if (cursor != null && cursor.getCount() > 0) {
            // One slot more than the row count is reserved, for the leading all-data entry.
            states = new String[cursor.getCount() + 1];
            ArrayList<String> tempStates = new ArrayList<String>();
            while (cursor.moveToNext()) {
                state = cursor.getString(cursor.getColumnIndex("state"));
                tempStates.add(state);
            }
            states[0] = "全部数据";
            for (int idx = 0; idx < tempStates.size(); idx++) {
                states[(idx + 1)] = tempStates.get(idx);
            }
            cursor.close();
        } else {
            states = new String[]{"无数据"};
        }
        Logger.debug("OrderDataManager", "getStates end states[0] = " + states[0]);
        return states;
    }

    /**
     * Same result shape as getStatesByCode, but taken over every customer's rows.
     */
    public String[] getStates() {
        Logger.debug("OrderDataManager", "getStates begin");
        String[] states = null;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("select distinct(").append("state").append(") as ")
                .append("state").append(" from ").append("ixnofen_order_tb");
        Cursor cursor = database.rawQueryWithArgs(stringBuffer.toString(), null);
        String state = null;
        if (cursor != null && cursor.getCount() > 0) {
            states = new String[cursor.getCount() + 1];
            ArrayList<String> tempStates = new ArrayList<String>();
            while (cursor.moveToNext()) {
                state = cursor.getString(cursor.getColumnIndex("state"));
                tempStates.add(state);
            }
            states[0] = "全部数据";
            for (int idx = 0; idx < tempStates.size(); idx++) {
                states[(idx + 1)] = tempStates.get(idx);
            }
            cursor.close();
        } else {
            states = new String[]{"无数据"};
        }
        Logger.debug("OrderDataManager", "getStates end states[0] = " + states[0]);
        return states;
    }

    /**
     * Deletes old rows first, then returns one customer's orders sorted by orderNum from highest
     * to lowest. Returns an empty list when nothing matches.
     */
    public ArrayList<HashMap<String, Object>> getOrdersByCode(String code) {
        Logger.debug("OrderDataManager", "getOrder begin");
        clearHistoryOrders();
        ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("select * from ").append("ixnofen_order_tb")
                .append(" where code='" + escapeSql(code)+"' order by orderNum desc");
        Cursor cursor = database.rawQuery(stringBuffer.toString());

        HashMap<String, Object> values = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                values = new HashMap<String, Object>();
                // The code key takes the argument rather than the column, since the query already
                // matched on it.
                values.put("code", code);
                values.put("state",
                        cursor.getString(cursor.getColumnIndex("state")));
                values.put("createTime",
                        cursor.getString(cursor.getColumnIndex("createTime")));
                values.put("orderNum",
                        cursor.getString(cursor.getColumnIndex("orderNum")));
                // poiName uses the row's own name column. When that is null or empty, it falls
                // back to the customer name looked up by code.
                String name = cursor.getString(cursor.getColumnIndex("name"));
                if (TextUtils.isEmpty(name)) {
                    values.put("poiName", database.getCustomerName(code));
                } else {
                    values.put("poiName", name);
                }
                orders.add(values);
                values = null;
            }
            cursor.close();
        }
        Logger.debug("OrderDataManager", "getOrder end size = " + orders.size());
        return orders;
    }

    /**
     * Deletes old rows, then returns every order sorted by orderNum from highest to lowest. Unlike
     * getOrdersByCode, poiName always comes from getCustomerName here, so the row's name column is
     * ignored.
     */
    public ArrayList<HashMap<String, Object>> getAllOrders() {
        Logger.debug("OrderDataManager", "getOrder begin");
        clearHistoryOrders();
        ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("select * from ").append("ixnofen_order_tb")
                .append(" order by orderNum desc");
        Cursor cursor = database.rawQuery(stringBuffer.toString());

        HashMap<String, Object> values = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                values = new HashMap<String, Object>();
                // The code is read per row because rows can belong to different customers, and it
                // also drives the customer-name lookup.
                String code = cursor.getString(cursor.getColumnIndex("code"));
                values.put("code", code);
                values.put("state",
                        cursor.getString(cursor.getColumnIndex("state")));
                values.put("createTime",
                        cursor.getString(cursor.getColumnIndex("createTime")));
                values.put("orderNum",
                        cursor.getString(cursor.getColumnIndex("orderNum")));
                values.put("poiName", database.getCustomerName(code));
                orders.add(values);
                values = null;
            }
            cursor.close();
        }
        Logger.debug("OrderDataManager", "getOrder end size = " + orders.size());
        return orders;
    }

    // Deletes orders created more than 7 days before the day of the last sync
    public void clearHistoryOrders() {
        // The cutoff is computed by SQLite. The last sync time, formatted by DateUtils2, is moved
        // to the start of its day, then one day is added and seven days are subtracted, which
        // gives midnight six days before the sync day. Example: after a sync at any hour of day D,
        // rows created on D-6 or later stay, while a row from D-7 at 23:59 is deleted.
        Logger.debug("OrderDataManager", "clearHistoryOrder begin 7 days");
        SyncDbTools tools = new SyncDbTools(context);
        String lastTime = tools.getLastUpdateTime("ixnofen_order_tb");
        // An empty stored time leaves the table untouched. A stored time that is not a number
        // makes Long.valueOf throw NumberFormatException.
        if (!"".equals(lastTime)) {
            DateUtils2.getInstance();
            String date = DateUtils2.formatTime(Long.valueOf(lastTime).longValue());
            StringBuffer stringBuffer = new StringBuffer();
            // Both sides go through datetime(), so the createTime text and the cutoff are compared
            // as normalized date-time strings.
            stringBuffer.append("delete from ").append("ixnofen_order_tb")
                    .append(" where ").append("datetime")
                    .append("(").append("createTime").append(") < ").append("datetime")
                    .append("('").append(date).append("'")
                    .append(",'start of day','1 day','-7 day')");

            database.execSql(stringBuffer.toString());
        }
        Logger.debug("OrderDataManager", "clearHistoryOrder end");
    }

    /**
     * Returns one customer's orders in one state, sorted by orderNum from lowest to highest
     * (unlike the unfiltered loaders), and does not delete old rows. Only code, state, createTime
     * and orderNum are selected, so poiName always comes from getCustomerName(code).
     */
    public ArrayList<HashMap<String, Object>> getOrdersByStateAndCode( String stateName,String code) {
        Logger.debug("OrderDataManager", "getOrderByState state code begin");
        ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer
                .append("select ").append("code").append(",").append("state")
                .append(",").append("createTime").append(",")
                .append("orderNum").append(" from ").append("ixnofen_order_tb")
                .append(" where ").append("state").append("='").append(escapeSql(stateName))
                .append("' and code='" + escapeSql(code)+"' order by orderNum");

        Cursor cursor = database.rawQuery(stringBuffer.toString());

        HashMap<String, Object> values = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                values = new HashMap<String, Object>();
                values.put("code", code);
                values.put("state",
                        cursor.getString(cursor.getColumnIndex("state")));
                values.put("createTime",
                        cursor.getString(cursor.getColumnIndex("createTime")));
                values.put("orderNum",
                        cursor.getString(cursor.getColumnIndex("orderNum")));
                values.put("poiName", database.getCustomerName(code));
                orders.add(values);
                values = null;
            }
            cursor.close();
        }
        Logger.debug("OrderDataManager", "getOrderByState state end size = " + orders.size());
        return orders;
    }

    /**
     * Returns every customer's orders in the given state, sorted by orderNum from lowest to
     * highest, without deleting old rows. The customer name is looked up from each row's code, so
     * a list of n rows makes n getCustomerName calls.
     */
    public ArrayList<HashMap<String, Object>> getOrdersByState(String stateName) {
        Logger.debug("OrderDataManager", "getOrder state begin");
        ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer
                .append("select ").append("code").append(",").append("state")
                .append(",").append("createTime").append(",")
                .append("orderNum").append(" from ").append("ixnofen_order_tb")
                .append(" where ").append("state").append("='").append(escapeSql(stateName))
                .append("' order by orderNum");

        Cursor cursor = database.rawQuery(stringBuffer.toString());

        HashMap<String, Object> values = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                values = new HashMap<String, Object>();
                String code = cursor.getString(cursor.getColumnIndex("code"));
                values.put("code", code);
                values.put("state",
                        cursor.getString(cursor.getColumnIndex("state")));
                values.put("createTime",
                        cursor.getString(cursor.getColumnIndex("createTime")));
                values.put("orderNum",
                        cursor.getString(cursor.getColumnIndex("orderNum")));
                values.put("poiName", database.getCustomerName(code));
                orders.add(values);
                values = null;
            }
            cursor.close();
        }
        Logger.debug("OrderDataManager", "getOrder state end size = " + orders.size());
        return orders;
    }
}
