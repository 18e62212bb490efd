/*
 * Inserts warning rows and reply rows through the shared DbOperator. Each method returns -1
 * without touching the database when values is null; otherwise it returns the value
 * DbOperator.insert gives.
 */
package com.talnodex.userdefined.warings;

import android.content.ContentValues;
import android.content.Context;

import com.talnodex.log.Logger;
import com.talnodex.util.db.DbOperator;

/**
 * 警告的数据管理类
 */
public class IssueWaringDataManager {
	private DbOperator database;

	public IssueWaringDataManager(Context context) {
		database = DbOperator.getInstance(context);
	}

	/**
	 * 数据入库数据库
	 */
	public long insertIssueWaring(ContentValues values) {
		Logger.debug("IssueWaringDataManager", "insertData beign");
		long i = -1;
		if (values != null) {
			// Goes into the warning table; the column names come from the caller's ContentValues.
			i = database.insert("ixnofen_issue_waring_tb", null, values);
			Logger.debug("IssueWaringDataManager", "insertData beign result i = "
					+ i);
		}
		return i;
	}

	/**
	 * 数据入库数据库
	 */
	public long insertReply(ContentValues values) {
		Logger.debug("IssueWaringDataManager", "insertData beign");
		long i = -1;
		if (values != null && values != null) {
			// Same as above, but the row goes into the reply table.
			i = database.insert("ixnofen_issue_waring_reply_tb", null, values);
			Logger.debug("IssueWaringDataManager", "insertData beign result i = "
					+ i);
		}
		return i;
	}

}
