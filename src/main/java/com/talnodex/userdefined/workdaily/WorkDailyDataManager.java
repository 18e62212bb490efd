/*
 * Stores work-daily rows in the local table ixnofen_workdaily_tb and reads them back as string
 * maps for display. insertData writes one ContentValues row and returns its id. queryData selects
 * rows by _id relative to a key and splits each stored renderTime into a separate day label and an
 * HH:mm label.
 */
package com.talnodex.userdefined.workdaily;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.log.Logger;
import com.talnodex.util.db.DbOperator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WorkDailyDataManager
{
	private DbOperator database;
	private SimpleDateFormat dateTimeFormat;
	private SimpleDateFormat dayFormat;
	private SimpleDateFormat timeFormat;

	public WorkDailyDataManager(Context context, Activity dbContext)
	{
		this.database = DbOperator.getInstance(dbContext);
		// This pattern must match how renderTime is stored, because a row in any other format ends
		// up with empty day and time labels.
		this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.dayFormat = new SimpleDateFormat("MM月dd日");
		this.timeFormat = new SimpleDateFormat("HH:mm");
	}

	public long insertData(ContentValues values)
	{
		Logger.debug("WorkDailyDataManager", "insertData beign");
		// -1 is returned for null input, so callers treat a null row and a failed insert the same
		// way.
		long id = -1;
		if (values != null)
		{
			// 将数据存入数据库
			id = database.insert("ixnofen_workdaily_tb", null, values);
			Logger.debug("WorkDailyDataManager", "insertData beign result i = "
					+ id);
		}
		return id;
	}

	public ArrayList<HashMap<String, String>> queryData(String keyId,
			boolean queryUp)
	{
		Logger.debug("WorkDailyDataManager", "selectWorkdailyData beign");
		ArrayList<HashMap<String, String>> reportData = new ArrayList<HashMap<String, String>>();

		String sql = "";
		String[] args = null;
		// With a key, queryUp fetches up to 20 older rows, those with _id below the key; otherwise
		// it fetches every newer row, with no limit. Without a key it fetches the 20 newest rows.
		// Results always come newest first: for example, key 50 with queryUp gives ids 49 down to
		// 30 when all of them exist.
		if (keyId != null && !keyId.equals(""))
		{
			if (queryUp)
			{
				sql = "select * from ixnofen_workdaily_tb where _id < ?"
						+ "  order by _id desc limit 20";
			}
			else
			{
				sql = "select * from ixnofen_workdaily_tb where _id > ?"
						+ " order by _id desc";
			}
			args = new String[] { keyId };
		}
		else
		{
			sql = "select * from ixnofen_workdaily_tb order by _id desc limit 20 ";
		}

		Cursor cursor = database.rawQueryWithArgs(sql, args);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				HashMap<String, String> keyMap = new HashMap<String, String>();
				keyMap.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
				keyMap.put("content", cursor.getString(cursor.getColumnIndex("content")));
				String time = cursor.getString(cursor.getColumnIndex("renderTime"));
				String day = "";
				String hms = "";
				// If renderTime cannot be parsed, both labels stay empty rather than the whole
				// query failing.
				try
				{
					Date parseTime = dateTimeFormat.parse(time);
					day = dayFormat.format(parseTime);
					hms = timeFormat.format(parseTime);
				}
				catch (ParseException e)
				{
					day = "";
				}
				keyMap.put("renderTime", day);
				keyMap.put("renderTime2", hms);
				keyMap.put("serverTime", cursor.getString(cursor.getColumnIndex("serverTime")));
				keyMap.put("off_line_identification",
					cursor.getString(cursor.getColumnIndex("off_line_identification")));
				reportData.add(keyMap);
			}
			cursor.close();

			if (reportData.size() > 0)
			{// 如果有数据返回数据，否则返回null
				return reportData;
			}
		}
		// Callers get null both when no row matched and when the cursor itself was null.
		return null;
	}
}
