/*
 * Stores the approval records from a sync response and then hands the same response on for
 * reminder cards. Rows under "examine" go to v40_apply_info and rows under "examineFlow" go to
 * v40_apply_process_info. Each row's JSON keys are renamed through ColumnMapper and the row is
 * updated or inserted by its code. The two sections are independent: a JsonException in one is
 * printed and the other still runs. Card handling runs after both, whatever the response holds.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.talnodex.sync.SyncDbTools;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.ColumnMapper;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApprovalResponseHandler {
	private Context context;

	public ApprovalResponseHandler(Context context) {
		this.context = context;
	}

	public void handleApplyResult(JsonObject2 result) {
		// 处理申请数据请求结果
		Log.i("Test", "apply返回的数据:" + result.toString());
		if (result.has("examine")) {
			try {
				JsonObject2 apply = result.getJsonObject("examine");// apply 表下的数据
				List<ContentValues> values = parseApplyRows(apply,"v40_apply_info");
				saveApplyRows(values, "v40_apply_info");
				// The sync time is written only after the rows are saved, so a JsonException while
				// parsing "examine" skips it.
				if (!apply.isNull("lastUpdateTime")) {
					String time = apply.opt("lastUpdateTime").toString();
					new SyncDbTools(context).updateLastUpdateTime(time,"syncApprovalInfo");
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		if (result.has("examineFlow")) {
			try {
				JsonObject2 applyProcess = result.getJsonObject("examineFlow");// apply_process
																   // 表下的数据
				List<ContentValues> values = parseApplyRows(applyProcess,"v40_apply_process_info");
				saveApplyRows(values, "v40_apply_process_info");

			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		// This runs even when neither key is present; ApproveCardSync reads "examine" from the
		// response again on its own.
		ApproveCardSync approveCardSync = new ApproveCardSync(context);
		approveCardSync.handleCardData(result);
	}

	/**
	 * Upsert per row: when a row with this code exists, every row matching code=? is overwritten;
	 * otherwise the values are inserted. A row without a "code" column gives a null code here.
	 */
	private void saveApplyRows(List<ContentValues> values, String tableName) {
		DbOperator dbo = DbOperator.getInstance(context);
		for (int i = 0; i < values.size(); i++) {
			ContentValues v = values.get(i);
			String code = v.getAsString("code");
			if (recordExists(dbo, code, tableName)) {
				int count = dbo.update(tableName, v, "code=?",new String[] { code });
				Log.i("Test", "审批表跟新数据:" + count);
			} else {
				long row = dbo.insert(tableName, null, values.get(i));
				Log.i("Test", "审批表插入数据:" + row);
			}
		}
	}

	/**
	 * Returns false only when the count query returns 0.
	 */
	private boolean recordExists(DbOperator dbo, String code, String tableName) {
		boolean exists = true;
		// 转义单引号，防止SQL注入
		String safeCode = code == null ? null : code.replace("'", "''");
		String sql = "select count(*) from " + tableName + " where code='" + safeCode + "'";
		if (dbo.getCount(sql) == 0)
			exists = false;
		Log.i("Test", "sql:" + sql + "  flag:" + exists);
		return exists;
	}

	private List<ContentValues> parseApplyRows(JsonObject2 apply, String tableName) throws JsonException {
		List<ContentValues> applyContents = new ArrayList<ContentValues>();
		// A missing or null "data" yields an empty list, so nothing is saved for that table.
		if (!apply.isNull("data")) {
			JsonArray applyRows = apply.getJsonArray("data");
			for (int i = 0; i < applyRows.length(); i++) {
				JsonObject2 applyRow = applyRows.getJsonObject(i);
				ContentValues row = toContentValues(tableName,applyRow);
				applyContents.add(row);
			}
		}
		return applyContents;
	}

	/**
	 * Keys whose mapped column is null or empty are dropped. Every value is stored as its
	 * toString() text. A key that fails to read is skipped and the remaining keys are still
	 * copied.
	 */
	private ContentValues toContentValues(String tableName,JsonObject2 applyRow) {
		ContentValues row = new ContentValues();
		for (Iterator it = applyRow.keys(); it.hasNext();) {
			// 把json数据根据映射文件存入数据库
			String key = (String) it.next();
			try {
				String colName = ColumnMapper.getInstance().getColumnName(tableName, key);
				if (colName != null && !"".equals(colName)) {
					String value = applyRow.get(key).toString();
					row.put(colName, value);
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return row;
	}
}
