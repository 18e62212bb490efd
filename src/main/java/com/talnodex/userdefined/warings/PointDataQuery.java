/*
 * Reads per-code point rows from the point tables through the shared DbOperator.
 * queryPointsByThreshold scans a whole table chosen by range type and keeps the rows whose gray
 * point exceeds a threshold. queryPointByCode and countTodayPoints work on the today table only.
 */
package com.talnodex.userdefined.warings;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

/**
 * 查询每个客户的红、蓝等点数
 */
public class PointDataQuery {
	private DbOperator database;

	public PointDataQuery(Context context) {
		database = DbOperator.getInstance(context);
	}

	/**
	 * 选取大于警告阈值的行政评分列表数据
	 */
	public ArrayList<PointData> queryPointsByThreshold(Double threshold,int type) {
		ArrayList<PointData> values = new ArrayList<PointData>();
		String table=null;
		
		// type selects the table: 0 today, 1 week, 2 month.
		switch (type) {
		case 0:
			table="ixnofen_today_point_tb";
			break;
		case 1:
			table="ixnofen_week_point_tb";
			break;
		case 2:
			table="ixnofen_month_point_tb";
			break;
		default:
			break;
		}
		
		String querySql = "select * from "+table;
		Cursor cursor = database.rawQuery(querySql);

		while (cursor.moveToNext()) {

			String graypoint=cursor.getString(cursor
					.getColumnIndex("grayPoint"));
			
			// A blank or "---" gray point counts as 0 for the comparison only; the stored string
			// is copied unchanged into the result.
			if(!TextUtils.isEmpty(cursor
					.getString(cursor.getColumnIndex("grayPoint")))&&!"---".equals(cursor
							.getString(cursor.getColumnIndex("grayPoint"))))graypoint=cursor
							.getString(cursor.getColumnIndex("grayPoint"));
			else graypoint="0";
			
			// Rows at or below the threshold are dropped. Example with threshold 60: "75" is kept,
			// while "60" and "---" (read as 0) are not.
			if (Double.parseDouble(graypoint)<=threshold) {
			} else {
				PointData pointData = new PointData();
				pointData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				pointData.setCode(cursor.getString(cursor.getColumnIndex("code")));
				pointData.setType(cursor.getString(cursor.getColumnIndex("type")));
				pointData.setGrayPoint(cursor.getString(cursor.getColumnIndex("grayPoint")));
				pointData.setBluePoint(cursor.getString(cursor.getColumnIndex("bluePoint")));
				pointData.setRedPoint(cursor.getString(cursor.getColumnIndex("redPoint")));

				values.add(pointData);
			}
		}

		cursor.close();
		return values;
	}

	/**
	 * 通过code获得警告PointData对象
	 */
	public PointData queryPointByCode(String code) {
		PointData pointData=null;
		
		// Always queries the today table; only the first match is returned, and null is returned
		// if no row matches.
		Cursor cursor = database.query("ixnofen_today_point_tb", null, "code=?", new String[]{code}, null, null, null);

		if (cursor.moveToFirst()) {
			pointData = new PointData();
			pointData.setId(cursor.getInt(cursor.getColumnIndex("id")));
			pointData.setCode(cursor.getString(cursor.getColumnIndex("code")));
			pointData.setType(cursor.getString(cursor.getColumnIndex("type")));
			pointData.setGrayPoint(cursor.getString(cursor.getColumnIndex("grayPoint")));
			pointData.setBluePoint(cursor.getString(cursor.getColumnIndex("bluePoint")));
			pointData.setRedPoint(cursor.getString(cursor.getColumnIndex("redPoint")));
		}
		cursor.close();

		return pointData;
	}
	
	/**
	 * 获取今日行政评分的数量
	 */
	public int countTodayPoints(){
		int todayPointCount = 0;
		String countSql = "select count(*) from ixnofen_today_point_tb";
		// Counts every row of the today table, with no filter.
		todayPointCount = database.getCount(countSql);
		
		return todayPointCount;
	}
}
