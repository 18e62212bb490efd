/*
 * Reads customer dictionary entries from the local v30_md_ent_dictionary table into DictInfo lists
 * for selection. Levels come from parentCode cust_levels and types from cust_type, both ordered by
 * code descending. Each query's cursor is closed before the list is returned.
 */
package com.talnodex.customer.dict;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.customer.dao.DictInfo;
import com.talnodex.exreport.query.SyncTableLoader;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

/**
 * page 说明：客户字典的请求
 *
 */
public class CustomerDictLoader extends SyncTableLoader {
	

	private Context context;
	private DbOperator dbHelper;

	public CustomerDictLoader(Context context) {
		super();
		this.context = context;
		dbHelper = DbOperator.getInstance(context);
	}

	/**
	 * 获取客户等级列表
	 * 
	 * @return
	 */
	public ArrayList<DictInfo> getCustomerLevels() {
		// The level list is framed by two fixed entries, 全部 first and 未分级 last, each with equal
		// code and text, so it never has fewer than two items.
		ArrayList<DictInfo> list = new ArrayList<DictInfo>();
		DictInfo dicInfo = new DictInfo();
		dicInfo.setText("全部");
		dicInfo.setCode("全部");
		list.add(dicInfo);
		// 从数据库获取客户等级列表
		Cursor cursor = dbHelper.query("v30_md_ent_dictionary", null, "parentCode=?",
				new String[] { "cust_levels" }, null, null, "code desc");
		// A null or empty cursor adds nothing, leaving only the fixed entries.
		if (cursor != null && cursor.getCount() >= 1) {
			while (cursor.moveToNext()) {
				dicInfo = new DictInfo();
				dicInfo.setCode(cursor.getString(cursor.getColumnIndex("code")));
				dicInfo.setText(cursor.getString(cursor.getColumnIndex("text")));
				dicInfo.setparentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
				list.add(dicInfo);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dicInfo = new DictInfo();
		dicInfo.setText("未分级");
		dicInfo.setCode("未分级");
		list.add(dicInfo);
		return list;
	}

	/**
	 * 获取客户的类型列表
	 * 
	 * @return
	 */
	public ArrayList<DictInfo> getCustomerTypes() {
		// Types have no fixed entries, so the result is empty when the table holds none.
		ArrayList<DictInfo> list = new ArrayList<DictInfo>();
		DictInfo dicInfo = null;
		// 从数据库获取客户类型列表
		Cursor cursor = dbHelper.query("v30_md_ent_dictionary", null, "parentCode=?",
				new String[] { "cust_type" }, null, null, "code desc");
		if (cursor != null && cursor.getCount() >= 1) {
			while (cursor.moveToNext()) {
				dicInfo = new DictInfo();
				dicInfo.setCode(cursor.getString(cursor.getColumnIndex("code")));
				dicInfo.setText(cursor.getString(cursor.getColumnIndex("text")));
				dicInfo.setparentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
				list.add(dicInfo);

			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
}
