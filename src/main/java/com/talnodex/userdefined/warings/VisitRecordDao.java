/*
 * Reads one of three period visit tables and returns as VisitRecord objects the rows whose
 * allVisit count is below a given threshold.
 */
package com.talnodex.userdefined.warings;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

public class VisitRecordDao {
	private DbOperator database;

	public VisitRecordDao(Context context) {
		this.database = DbOperator.getInstance(context);
	}
 
	// 拜访数小于 range 的记录
	public ArrayList<VisitRecord> queryVisits(Double range,int period) {
		String tablename = null;
	 

		ArrayList<VisitRecord> records = new ArrayList<VisitRecord>();
		// A period of 0, 1 or 2 selects the today, week or month table.
		switch(period){
		case 0:
			tablename = "ixnofen_today_visit_tb";
			break;
		case 1:
			tablename = "ixnofen_week_visit_tb";
			
			break;
		case 2:
			tablename = "ixnofen_month_visit_tb";
			break;
		}
		
		String sql = "select * from " + tablename ;
		Cursor cursor = database.rawQuery(sql);
		while(cursor.moveToNext()) {
			String numstr = cursor.getString(cursor.getColumnIndex("allVisit"));
			 
			// An empty allVisit counts as 0.0, so such rows pass any positive range; with range
			// 3.0, "2.5" is kept and "3" is skipped.
			double num = Double.parseDouble(TextUtils.isEmpty(numstr) ?  "0.0":cursor.getString(cursor.getColumnIndex("allVisit")));
			if(num >= range){
				continue; // 跳到下一次循环
			}
			VisitRecord record = new VisitRecord();
			record.setId(cursor.getInt(cursor.getColumnIndex("id")));
			record.setCode(cursor.getString(cursor.getColumnIndex("code")));
			record.setType(cursor.getString(cursor.getColumnIndex("type")));
			// The cast truncates toward zero, so 2.9 is stored as 2.
			record.setVisitCount((int)num );
		 
			records.add(record);
			
		}
		cursor.close();
		return records;
	}
}
