/*
 * Writes warning replies through the shared DbOperator. One method inserts into the offline reply
 * table, and two update the rows of the reply table whose codeId matches the given id. Each
 * returns -1 without touching the database when values is null; otherwise it returns the result of
 * the insert or update.
 */
package com.talnodex.userdefined.warings;

import android.content.ContentValues;
import android.content.Context;

import com.talnodex.log.Logger;
import com.talnodex.util.db.DbOperator;

/**
 * 警告的数据管理类
 */
public class WaringReplyDataManager {
	private DbOperator database;

	public WaringReplyDataManager(Context context) {
		database = DbOperator.getInstance(context);
	}

	/**
	 * 离线回复数据入库数据库
	 */
	public long insertOfflineReply(ContentValues values) {
		Logger.debug("WorkDailyDataManager", "insertData beign");
		long i = -1;
		if (values != null) {
			i = database.insert("ixnofen_issue_waring_reply_offline_tb", null,
					values);
			Logger.debug("WorkDailyDataManager", "insertData beign result i = "
					+ i);
		}
		return i;
	}

	/**
	 * 回复时，更新reply存储在数据库中的表
	 */
	public long insertReply(ContentValues values, String codeId) {
		Logger.debug("WorkDailyDataManager", "insertData beign");
		long i = -1;
		if (values != null) {
			// Despite its name, this updates rather than inserts, matching rows on codeId exactly
			// as updateReply does.
			i = database.update("ixnofen_issue_waring_reply_tb", values, "codeId=?",
					new String[] { codeId });
			Logger.debug("WorkDailyDataManager", "insertData beign result i = "
					+ i);
		}
		return i;
	}

	/**
	 * 按codeId更新回复表中的记录
	 */
	public long updateReply(ContentValues values, String waringId) {
		Logger.debug("WorkDailyDataManager", "update beign");
		long i = -1;
		if (values != null) {
			i = database.update("ixnofen_issue_waring_reply_tb", values, "codeId=?",
					new String[] { waringId });
			Logger.debug("WorkDailyDataManager", "updateData beign result i = "
					+ i);
		}
		return i;
	}

}
