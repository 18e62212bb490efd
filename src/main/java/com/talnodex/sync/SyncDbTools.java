/*
 * Builds sync request parameters from the tsclient_records bookkeeping table and writes downloaded
 * sync data into local SQLite tables. tsclient_records links each server type key to a local table
 * name and stores its flag, lastupdatetime and id. saveSyncData and saveSyncTable resolve each
 * response entry to a table and normalise every row through mergeTaskArrays and prepareRecord.
 * buildChangeMap then sorts the rows into insert, update and delete groups, and all groups are
 * handed to DbOperator.applyChanges in one call, together with the new lastupdatetime rows. Both
 * static fields are set by the constructor, so an instance must exist before any method runs.
 */
package com.talnodex.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.exreport.util.FileUtil;
import com.talnodex.log.Logger;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.ColumnMapper;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据库操作类
 * 对SQLite数据库的操作
 */
public class SyncDbTools {
    /**
     * Static and shared by every instance; each constructor call overwrites it with the instance
     * from the newest context.
     */
    private static DbOperator dbHelper;

    /**
     * Static as well; getPendingSyncParams reads the current account from it, so it holds
     * whichever context was passed most recently.
     */
    private static Context appContext =null;

    public SyncDbTools(Context context) {
	dbHelper = DbOperator.getInstance(context);
	 appContext =context;
    }

    /**
     * 获取待更新数据的Json,以初始化
     *
     * @return 待更新数据的Json集合
     */
    public JsonObject2 getPendingSyncParams() {
	// Request envelope; its lastUpdateTime field holds dataJson serialised as a string, not as a
	// nested object.
	JsonObject2 json = new JsonObject2();
	JsonObject2 dataJson = new JsonObject2();

	Cursor cursor = null;

	try {
	    json.put("type", "initial");
	    json.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(appContext));
	    json.put("entCode", PreferenceHelper.getEntCode());
		
		//获取type和lastupdatetime类型
	    String sql = "select * from tsclient_records where flag='1' and tablename <> 'v30_md_customer'";
	    // Only rows with flag '1' are included, and v30_md_customer is always left out of this
	    // batch request.
	    cursor = dbHelper.rawQuery(sql);

	    if (cursor != null && cursor.getCount() > 0) {
		while (cursor.moveToNext()) {
		    // Maps type to lastupdatetime, for example a row (type visitPlan, lastupdatetime 1000)
		    // adds "visitPlan":"1000"; a duplicate type keeps the value from the later row.
		    dataJson.put(cursor.getString(cursor.getColumnIndex("type")),
			    cursor.getString(cursor.getColumnIndex("lastupdatetime")));
		}
	    }

	    json.put("lastUpdateTime", dataJson.toString());
	} catch (JsonException e) {
	    // On a JSON error the partly filled envelope is still returned.
	    e.printStackTrace();
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}

	return json;
    }

    /**
     * Get status last sync time
     *
     * @param tableName
     * @return Last update time
     */
    public String getLastUpdateTime(String tableName) {
	String lastUpdateTime = "";
	Cursor cursor = dbHelper.rawQueryWithArgs("select lastupdatetime from tsclient_records where tablename=?",
		new String[]{tableName});
	// moveToLast picks the last matching row when several rows share a table name; with no row the
	// result stays "".
	if (cursor != null && cursor.moveToLast()) {
	    lastUpdateTime = cursor.getString(cursor.getColumnIndex("lastupdatetime"));
	    // A NULL column becomes "", so callers can send it as the value meaning no previous sync.
	    lastUpdateTime = lastUpdateTime == null ? "" : lastUpdateTime;
	    cursor.close();
	}
	return lastUpdateTime;
    }

    /**
     * 获取表名对应的type
     *
     * @param tableName 表名
     * @return 相应的type
     */
    public String getSyncType(String tableName) {
	String type = "";
	Cursor cursor = dbHelper.rawQueryWithArgs("select type from tsclient_records where tablename=?",
		new String[]{tableName});
	if (cursor != null) {
	    // Same last-row rule as getLastUpdateTime; no row or a NULL type yields "".
	    if (cursor.moveToLast()) {
		type = cursor.getString(cursor.getColumnIndex("type"));
	    }

	    type = type == null ? "" : type;

	    cursor.close();
	}
	return type;
    }

    /**
     * Writes the flag into every tsclient_records row with this table name; getPendingSyncParams
     * only picks up rows whose flag is '1'.
     */
    public void setTableFlag(String tableName, int flagValue) {
	ContentValues values = new ContentValues();
	values.put("flag", flagValue);
	String where = "tablename=?";
	String[] args = new String[]{tableName};
	dbHelper.update("tsclient_records", values, where, args);
    }

    /**
     * 通过type获取对应的表名
     *
     * @param type
     * @return 表名
     */
    public String getTableNameByType(String type) {
	String tableName = "";
	Cursor cursor = dbHelper.rawQueryWithArgs("select tablename from tsclient_records where type=?",
		new String[]{String.valueOf(type)});
	// Returns "" when no row has this type; saveSyncData then compares that "" against table
	// names, so none of its table-specific branches fire.
	if (cursor.moveToLast()) {
	    tableName = cursor.getString(cursor.getColumnIndex("tablename"));
	}
	tableName = tableName == null ? "" : tableName;
	cursor.close();
	return tableName;
    }

    /**
     * 通过表名获取对应的id
     *
     * @param tableName 表名
     * @return 相应的id
     */
    private String getRecordId(String tableName) {
	String id = "";
	// Looks up the tsclient_records row id for a table; buildTimeValues uses it to point the
	// lastUpdateTime change at that row.
	Cursor cursor = dbHelper.rawQueryWithArgs("select id from tsclient_records where tablename=?",
		new String[]{String.valueOf(tableName)});
	try {
	    if (cursor.moveToLast()) {
		id = cursor.getString(cursor.getColumnIndex("id"));
	    }
	    id = tableName == null ? "" : id;
	} finally {
	    cursor.close();
	}
	return id;
    }

    /**
     * 执行sql语句
     *
     * @param sql
     */
    public void executeSql(String sql) {
	dbHelper.execSql(sql);
    }

    /**
     * 更新type对应的lastupdatetime
     *
     * @param lastUpdateTime 待更新的值
     * @param tableName      type值
     */
    public void updateLastUpdateTime(String lastUpdateTime, String tableName) {
        // Empty strings skip the write; the second argument is matched against the type column,
        // not tablename.
        if ("".equals(lastUpdateTime) || "".equals(tableName)) {
            return;
        }
        if (dbHelper != null) {
            ContentValues values = new ContentValues();
            values.put("lastupdatetime", String.valueOf(lastUpdateTime));
            dbHelper.update("tsclient_records", values, "type=?", new String[]{String.valueOf(tableName)});
        }
    }


    /**
     * 清空表数据，并重置tsclient表中对应表名的lastupdatetime为0
     *
     * @param tableName 表名
     */
    public void resetLastUpdateTime(String tableName) {
        if (dbHelper != null) {
            // Empties the data table first, then sets lastupdatetime to "0" so that the next
            // request for this table asks for everything again.
            dbHelper.delete(tableName, null, null);
            ContentValues values = new ContentValues();
            values.put("lastupdatetime", "0");
            dbHelper.update("tsclient_records", values, "tablename=?", new String[]{String.valueOf(tableName)});
        }

    }

    /**
     * 合并Task的createArr和receiveArr到data中
     *
     * @param tableName
     * @param json
     */
    public void mergeTaskArrays(String tableName, JsonObject2 json) {
	// Only the task table is reshaped; for any other table json is left untouched.
	if (tableName.equals("v43_task_manager_tb") && json.has("data")) {
	    try {
		JsonObject2 datajson = json.getJSONObject("data");
		JsonArray data = new JsonArray();
		// A missing array is treated as empty, so either list alone still produces a data array.
		JsonArray create = datajson.has("createArr") ? datajson.getJSONArray("createArr") : null;
		JsonArray receive = datajson.has("receiveArr") ? datajson.getJSONArray("receiveArr") : null;
		if (create != null) {
		    datajson.remove("createArr");
		    for (int i = 0; i < create.length(); i++) {
                JsonObject2 item = create.getJSONObject(i);
			// Created tasks get type "0" and received tasks type "1"; actionType "1" makes
			// buildChangeMap insert each row, or update it when its id already exists.
			item.put("type", "0");
			item.put("actionType", "1");
			// id is copied from code, because buildChangeMap checks for existing rows by the id
			// column.
			item.put("id", item.get("code").toString());
                data.put(item);
            }
		}
		if (receive != null) {
		    datajson.remove("receiveArr");
		    for (int j = 0; j < receive.length(); j++) {
                JsonObject2 item = receive.getJSONObject(j);
			item.put("type", "1");
			item.put("actionType", "1");
			item.put("id", item.get("code").toString());
                data.put(item);
            }
		}
		// The data object is replaced by the merged array, so any other keys inside it are
		// dropped. Example: two createArr items and one receiveArr item give a three-element array
		// with the created tasks first.
		json.remove("data");
	    json.put("data", data);
		
	    } catch (JsonException e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * 保存同步数据
     *
     * @param json
     */
    public void saveSyncData(JsonObject2 json) {
    // Each top-level key is a server type; its value is a JSON string holding lastUpdateTime and
    // data for one table.
    Iterator keys = json.keys();
	// Table name → change group ("1", "2" or "3") → rows, collected for a single applyChanges
	// call.
	Map<String, HashMap<String, ArrayList<ContentValues>>> data = new HashMap<>();
	// New lastUpdateTime rows for tsclient_records, stored later under group "2" (update).
	ArrayList<ContentValues> arrlist = new ArrayList<>();
    HashMap<String, ArrayList<ContentValues>> mapdata = new HashMap<>();

	while (keys.hasNext()) {
	    String key = (String) keys.next();
        JsonObject2 tableJson = null;
	    try {
		if (json.has(key)) {
		    String s = json.getString(key);
		    Logger.info("Test", "get data of " + key + " : " + s);
		    // An empty value or one that fails to parse skips this key, so its lastUpdateTime is
		    // not advanced.
		    if (TextUtils.isEmpty(s)) continue;
            tableJson = new JsonObject2(s);
		} else {
		    Logger.info("Test", "data of key " + key + " not found");
		    continue;
		}

        } catch (JsonException e1) {
	    e1.printStackTrace();
	    continue;
	    }

	    // Resolves the type key through tsclient_records; an unknown key gives "".
	    String tableName = getTableNameByType(key);

	    if (tableName.equals("ixnofen_report_location_tb")) {
        	FileUtil.writeToFile(tableName, tableJson.toString());
	    }

	    if (tableName.equals("v30_md_organization")) {
        	FileUtil.writeToFile(tableName, tableJson.toString());
	    }

	    if (tableName.equals("v30_md_customer")) {
        	Logger.info("CustomerTest",  tableJson.toString());
	    }

	    String recordLastUpdateTime = "";

	    try {
		if (!tableJson.isNull("lastUpdateTime")) {
		    recordLastUpdateTime = tableJson.get("lastUpdateTime").toString();
		}
		// A table entry without data is skipped entirely, including its lastUpdateTime.
		if (tableJson.isNull("data")) {
        	continue;
		}
		
		// Has to run before getJSONArray, because for the task table data arrives as an object and
		// only becomes an array here.
		mergeTaskArrays(tableName, tableJson);
		JsonArray rows = tableJson.getJSONArray("data");

		if(rows.length() < 0) {
        continue;
		}
        
		// These keys are full refreshes: the table is emptied immediately, outside the
		// applyChanges batch, and buildChangeMap then compares the rows against the emptied table.
		if (key != null && (key.equals("layersInfo") ||
			key.equals("visitPlan") ||
			key.equals("uSyncOrganization") ||
			key.equals("locationWeek") ||
			key.equals("greyPointRate") ||
			key.equals("locationMonth") ||
			key.equals("locationToday") ||
			key.equals("v40ReportLocation") ||
			key.equals("visitYesterday") ||
			key.equals("visitWeek") ||
			key.equals("visitMonth") ||
			key.equals("visitRate") ||
			key.equals("visitAverageV40") ||
			key.equals("v40CustRptService") ||
			key.equals("V40CustRptMonthIncrseaseService") ||
			key.equals("syncEmplInfo") ||
			key.equals("v43SyncExamineStatusService") ||
			key.equals("syncSuperOrgsInfo") ||
			key.equals("syncCustomeTopRef"))) {
		    dbHelper.delete(tableName, null, null);
		}
		
		Logger.info("SyncDbTools", "exeSyncTable data type=" + key + " length="+rows.length());
		HashMap<String, ArrayList<ContentValues>> array = buildChangeMap(tableName, rows, recordLastUpdateTime);
		data.put(tableName, array);
        // For these two keys the delete runs after buildChangeMap has compared the rows against
        // the old contents, but before applyChanges writes them.
        if (key != null && (key.equals("planVisit") || key.equals("v43PromotionExecuteList")))
		dbHelper.delete(tableName, null, null);
	    } catch (JsonException e) {
		e.printStackTrace();
	    }

	    // The time row is queued only when lastUpdateTime is present and not JSON null.
	    if (!tableJson.isNull("lastUpdateTime"))
		arrlist.add(buildTimeValues(tableName, recordLastUpdateTime));

	}
	// All queued time rows go into the update group of tsclient_records.
	mapdata.put("2", arrlist);
    data.put("tsclient_records", mapdata);
	if (data.size() > 0)
	    dbHelper.applyChanges(data);
    }

    /**
     * Single-table version of saveSyncData: tableJson is already parsed and the caller supplies
     * both the table name and the type key. Its list of full-refresh keys differs from the one in
     * saveSyncData.
     */
    public void saveSyncTable(JsonObject2 tableJson, String tableName, String key) {
		Logger.info("SyncDbTools","exeSyncTable type:"+key+ " json : "+tableJson);
		Map<String, HashMap<String, ArrayList<ContentValues>>> data = new HashMap<>();
		ArrayList<ContentValues> arrlist = new ArrayList<>();
		HashMap<String, ArrayList<ContentValues>> mapdata = new HashMap<>();
		try {
			if (tableJson.isNull("data")) return;
			mergeTaskArrays(tableName, tableJson);
			JsonArray rows = tableJson.getJSONArray("data");
			if (rows.length() < 0) return;

			String recordLastUpdateTime = "";
			if(tableJson.has("lastUpdateTime")) {
				recordLastUpdateTime = tableJson.get("lastUpdateTime").toString();
			}

			if (key != null && (key.equals("visitPlan") ||
					key.equals("uSyncOrganization") ||
					key.equals("locationWeek") ||
					key.equals("locationMonth") ||
					key.equals("locationToday") ||
					key.equals("greyPointRate") ||
					key.equals("v40ReportLocation") || key.equals("syncEmplInfo") || key.equals("visitAverageV40")
					|| key.equals("v40CustRptService") || key.equals("V40CustRptMonthIncrseaseService")
					|| key.equals("syncSuperOrgsInfo") || key.equals("v43SyncExamineStatusService") || key.equals("syncCustomeTopRef"))) {
				dbHelper.delete(tableName, null, null);
			}

			HashMap<String, ArrayList<ContentValues>> array = buildChangeMap(tableName, rows, recordLastUpdateTime);
			data.put(tableName, array);
            if (key != null && (key.equals("planVisit") || key.equals("v43PromotionExecuteList")))
			dbHelper.delete(tableName, null, null);
			if (!tableJson.isNull("lastUpdateTime"))
				arrlist.add(buildTimeValues(tableName, recordLastUpdateTime));
		} catch (JsonException e) {
            // On a JSON error the rows collected so far are dropped, but any time row already
            // queued is still written below.
            Logger.debug("Test", Log.getStackTraceString(e));
		}
		mapdata.put("2", arrlist);
		data.put("tsclient_records", mapdata);
		if (data.size() > 0)
			dbHelper.applyChanges(data);
    }

    /**
     * 根据传入的字段名和字段值，判断表中是否已有对应的数据
     *
     * @param table     表名
     * @param field     字段名
     * @param fieldName 字段值
     * @return true 该数据已经在表中存在<br />
     *         false 表中没有该数据
     */
    private boolean recordExists(String table, String field, String fieldName) {
	// Only the value is bound as an argument; table and field are placed straight into the SQL
	// text, so callers must pass real table and column names.
	String sql = "select * from " + table + " where " + field + "=?";
	Cursor cursor = dbHelper.rawQueryWithArgs(sql, new String[]{String.valueOf(fieldName)});
	if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
	}

	if (cursor != null) {
	    cursor.close();
	}

	return false;
    }

    /**
     * 检测表中是否已经有对应的json的数据（对应字段都定义的情况）
     *
     * @param record        json数据
     * @param tableName 表名
     * @param field     用于比较的字段名
     * @return true 表中已有该数据
     */
    private boolean jsonRecordExists(JsonObject2 record, String tableName, String field) {
	// These two tables always report "not found", so every row is inserted. ixnofen_visitplans_tb
	// is emptied in prepareRecord anyway.
	if ("ixnofen_callplan_tb".equals(tableName) || "ixnofen_visitplans_tb".equals(tableName)) {
            return false;
        }

    	String code = "";
		try {
			// If the field is missing, code stays "" and the lookup searches for an empty value.
			code = record.get(field).toString();
		} catch (JsonException e) {
		    e.printStackTrace();
		}
        String sql = "select * from " + tableName + " where " + field + "=?";
        // Existence means at least one row whose column equals the record's value.
        Cursor cursor = dbHelper.rawQueryWithArgs(sql, new String[]{String.valueOf(code)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
            cursor.close();
            return true;
            }
            cursor.close();
            return false;
        }
        return false;
    }

    /**
     * 准备批量写入进数据库的数据
     *
     * @param tableName            表名
     * @param rows                同步下来的数据
     * @param recordLastUpdateTime 本次同步的lastUpdateTime
     * @return 按 "1" 插入、"2" 更新、"3" 删除 分组的数据
     */
    private HashMap<String, ArrayList<ContentValues>> buildChangeMap(String tableName, JsonArray rows, String recordLastUpdateTime) {
	// Map keys follow the grouping described in the doc comment; all three lists are always
	// present, possibly empty.
	HashMap<String, ArrayList<ContentValues>> map = new HashMap<>();
    ArrayList<ContentValues> pushlist = new ArrayList<>();
    ArrayList<ContentValues> deletelist = new ArrayList<>();
    ArrayList<ContentValues> updatelist = new ArrayList<>();
	for (int i = 0; i < rows.length(); i++) {
	    try {
          JsonObject2 record = rows.getJSONObject(i);

	    if (tableName.equals("v30_md_customer")) {
            Logger.debug("TestCustomer","action: "+record.toString());
		}

	    if (!record.has("actionType")) { //没有actionType 全部插入
			// Rows without actionType are always inserted, with no existence check.
			record = prepareRecord(tableName, record, recordLastUpdateTime, "");
			if (record == null) continue;
		
			pushlist.add(toContentValues(tableName, record));
	    } else {
            String actionType = record.getString("actionType");
			// actionType is removed before conversion so it is not written as a column value.
			record.remove("actionType");
			record = prepareRecord(tableName, record, recordLastUpdateTime, actionType);
			// prepareRecord returns null for a notice that already exists, which drops the row.
			if (record == null) continue;
		
			// Actions "1" and "2" behave the same way: update when the id exists, otherwise
			// insert.
			if (actionType.equals("1")) { //新增操作
			    if (jsonRecordExists(record, tableName, "id")) {
				updatelist.add(toContentValues(tableName, record));
			    } else {
				pushlist.add(toContentValues(tableName, record));
			    }
			} else if (actionType.equals("2")) { // 修改操作
			    if (jsonRecordExists(record, tableName, "id")) {
				updatelist.add(toContentValues(tableName, record));
			    } else {
				pushlist.add(toContentValues(tableName, record));
			    }
			} else if (actionType.equals("3")) { //删除操作
			    // A delete for an id that is not present locally is ignored.
			    if (jsonRecordExists(record, tableName, "id")) {
				deletelist.add(toContentValues(tableName, record));
			    }
			} else { //默认逻辑
			    // Any other action only updates existing rows. For example, a customer row with
			    // actionType "4" has its status set to "1" in prepareRecord and is then updated by
			    // matching code instead of id.
			    if (tableName.equals("v30_md_customer")) {
				if (jsonRecordExists(record, tableName, "code")) {
				    updatelist.add(toContentValues(tableName, record));
				}
			    } else {
				if (jsonRecordExists(record, tableName, "id")) {
				    updatelist.add(toContentValues(tableName, record));
				}
			    }
			}
	    	}
	    } catch (JsonException e) {
		e.printStackTrace();
	    }
	}
    map.put("1", pushlist);
    map.put("2", updatelist);
    map.put("3", deletelist);

	return map;
    }

    /**
     * @param tableName
     * @param record
     * @param recordLastUpdateTime
     * @return 返回经过处理后的JsonObject
     */
    private JsonObject2 prepareRecord(String tableName, JsonObject2 record, String recordLastUpdateTime, String type) {
	// Adjusts a record for its table before conversion. Some branches delete rows immediately,
	// once per record, before applyChanges writes anything. For ixnofen_visitplans_tb, t_layers and
	// ixnofen_config_tb, the table therefore ends up holding only this batch.
	String lastTime = getLastUpdateTime(tableName);
	if (tableName.equals("ixnofen_callplan_tb")) {
	    // Carries over only when the incoming batch has the same lastUpdateTime as the one stored
	    // locally.
	    if (lastTime.equals(recordLastUpdateTime)) {
		try {
		    // The lookup also deletes the local call-plan row, so the incoming row replaces it on
		    // insert.
		    String is_visit_new = getCallPlanVisitFlag(record.getString("code"));
		    // "2" is the value the lookup returns when no row is found, so in that case the
		    // server's is_visit is kept.
		    if (!is_visit_new.equals("2")) record.put("is_visit", is_visit_new);
		} catch (JsonException e) {
		    e.printStackTrace();
		}
	    }
	} else if (tableName.equals("ixnofen_proexecute_tb")) {
        // lastTime must be empty or a decimal number of milliseconds; any other text makes
        // Long.parseLong throw NumberFormatException.
        long lastTimeVisit = TextUtils.isEmpty(lastTime) ? 0 : Long.parseLong(lastTime);
        // Local isexcute is carried over only if the last sync happened after today's start.
        if (lastTimeVisit > TimeUtils.todayStartMillis()) {
		try {
		    String executeStatus = getExecuteStatus(record.getString("id"));
		    if (!executeStatus.equals("2")) record.put("isexcute", executeStatus);
		} catch (JsonException e) {
		    e.printStackTrace();
		}
	    }
	} else if (tableName.equals("v30_md_customer") || tableName.equals("v30_md_contacts")) {
	    try {
		if (type.equals("4")) {
		    record.put("status", "1"); //删除
		} else {
		    record.put("status", "0"); //添加及编辑
		}
	    } catch (JsonException e) {
		e.printStackTrace();
	    }
	}else if(tableName.equals("ixnofen_visitplans_tb")||tableName.equals("t_layers")){
	    dbHelper.delete(tableName,null,null);
	}else if (tableName.equals("ixnofen_config_tb")) {
	    dbHelper.delete(tableName, null, null);
	    try {	    	
	    	// The nested value object is stored as its JSON text.
	    	record.put("value", record.getJSONObject("value").toString());
		} catch (JsonException e) {
		    e.printStackTrace();
		}	    
	}else if(tableName.equals("ixnofen_notice_tb")) {
	    //将发布通知的json的发送时间从毫秒转成时间格式的字符串
	    if (record.has("noticeSendTime")) {
		try {
		    String noticeSendTime = record.get("noticeSendTime").toString();
		    record.remove("noticeSendTime");
		    // noticeSendTime must be numeric milliseconds; Long.valueOf throws
		    // NumberFormatException on any other text, and that exception is not caught here.
		    String time = DateUtils2.formatTime(Long.valueOf(noticeSendTime));
		    record.put("noticeSendTime", time);
		} catch (JsonException e) {
		    e.printStackTrace();
		}
	    }
	    //检测数据库是否有该json中code的记录，有则不新插入数据
        String noticeCode = "";
	    if (record.has("code")) {
		try {
		    noticeCode = record.getString("code");
		} catch (JsonException e) {
		    e.printStackTrace();
		}
	    }
	    // A notice without code is checked with code "", so it is dropped if a stored notice has
	    // an empty code.
	    boolean recordExists = recordExists(tableName, "code", noticeCode);
	    if (recordExists) {
		record = null;
	    }
	} else if (tableName.equals("v40_customer_info")) {
	    //把 allDynamicData 和 visitDynamicData 展开成普通字段
	    if (record.has("allDynamicData")) {
		try {
		    JsonObject2 allDynamicData = record.getJSONObject("allDynamicData");
		    // Copies the nested fields into prefixed columns; the nested object itself is removed
		    // afterwards, even if reading it fails.
		    if (allDynamicData.has("createon")) record.put("dynamic_createon", allDynamicData.get("createon"));
		    if (allDynamicData.has("empCode")) record.put("dynamic_emp_code", allDynamicData.get("empCode"));
		    if (allDynamicData.has("type")) record.put("dynamic_type", allDynamicData.get("type"));
		} catch (JsonException e) {
		    e.printStackTrace();
		}
		record.remove("allDynamicData");
	    }
	    if (record.has("visitDynamicData")) {
		try {
		    JsonObject2 visitDynamicData = record.getJSONObject("visitDynamicData");
		    if (visitDynamicData.has("createon")) {
			record.put("visit_createon", visitDynamicData.get("createon"));
		    }
		    if (visitDynamicData.has("empCode")) {
			record.put("visit_emp_code", visitDynamicData.get("empCode"));
		    }
		} catch (JsonException e) {
		    e.printStackTrace();
		}
		record.remove("visitDynamicData");
	    }
	} else if (tableName.equals("v30_ref_customer_employee")) {
	    try {
		// The composite id is the two codes joined, for example EMPLOYEE_CODE "E1" and
		// CUSTOMER_CODE "C9" give "E1C9", so that buildChangeMap can find existing pairs by id.
		record.put("id", record.get("EMPLOYEE_CODE").toString() + "" + record.get("CUSTOMER_CODE").toString());
	    } catch (JsonException e) {
		Logger.error("Test", Log.getStackTraceString(e));
	    }
	}
	return record;
    }


    /**
     * 按表的字段映射将json记录转换为ContentValues
     *
     * @param tableName 表名
     * @param record        json记录
     * @return 转换后的ContentValues
     */
    private ContentValues toContentValues(String tableName, JsonObject2 record) {
        ContentValues values = new ContentValues();
        for (Iterator keys = record.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            try {
                // geo bypasses ColumnMapper and keeps its key as the column name; an empty value
                // is stored as "-1".
                if ("geo".equals(key)) {
                    String geo_tmp = record.getString(key);

                    if (geo_tmp == null || "".equals(geo_tmp)) {
                        values.put(key, "-1");
                    } else {
                        values.put(key, record.getString(key));
                    }
                } else {
                    // Keys that have no mapped column for this table are silently left out of the
                    // row.
                    String k = ColumnMapper.getInstance().getColumnName(tableName, key);
                    if (k != null && !"".equals(k)) {
                        values.put(k, record.get(key).toString());
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    private String getCallPlanVisitFlag(String propCode) {
        // Returned when no local row exists; prepareRecord treats "2" as "keep the server's
        // value".
        String is_visit = "2";
	Cursor cursor = dbHelper.rawQueryWithArgs("select * from ixnofen_callplan_tb where code =?",
		new String[]{String.valueOf(propCode)});
	long _id = -1;
        // Only the first matching row is read and deleted.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            is_visit = cursor.getString(cursor.getColumnIndex("is_visit"));
            _id = cursor.getLong(cursor.getColumnIndex("_id"));
        }

	if (cursor != null) {
	    cursor.close();
	}
        if (_id != -1) { //删除相应的callplan记录
	    String sql = "delete from ixnofen_callplan_tb where _id=" + _id;
            dbHelper.execSql(sql);
        }
        return is_visit;
    }

    private String getExecuteStatus(String id) {
        // Same "2" default as getCallPlanVisitFlag.
        String isexcute = "2";
	Cursor cursor = dbHelper.rawQueryWithArgs("select * from ixnofen_proexecute_tb where id =?",
		new String[]{String.valueOf(id)});
	if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
	    isexcute = cursor.getString(cursor.getColumnIndex("isexcute"));
	}

	if (cursor != null) {
	    cursor.close();
	}
	// The local row is deleted whenever its status is not "2"; a stored "2" keeps the row and
	// leaves the server's value in place.
	if (!"2".equals(isexcute)) { //删除相应的executestatus记录
        dbHelper.delete("ixnofen_proexecute_tb", "id=?", new String[]{String.valueOf(id)});
        }
        return isexcute;
    }

    /**
     * The lastUpdateTime column goes to the tsclient_records row whose id belongs to this table.
     */
    private ContentValues buildTimeValues(String tableName, String recordLastUpdateTime) {
	ContentValues values = new ContentValues();
	values.put("lastUpdateTime", recordLastUpdateTime);
	values.put("id", getRecordId(tableName));
	return values;
    }
    
    public int getPageCount(int pageSize){
    	
    	String tablename = "v30_md_customer";
    	int pageCount = 1;
    	// Counts all customer rows by running a full query.
    	Cursor cursor =  dbHelper.query(tablename,null,null,null,null,null,null);
    	if(cursor != null){
    		int customerCount = cursor.getCount();
    		Logger.debug("Test", "------current customer count: " + customerCount);
    		// pageSize must be non-zero, otherwise the division throws ArithmeticException.
    		// Example: 45 customers with pageSize 20 give 45 / 20 + 1 = 3. With no cursor the
    		// result is 1.
    		pageCount = customerCount / pageSize + 1;
    		cursor.close();
    	}
    	
    	return pageCount;
    }
}
