/*
 * Read helpers that look up codes, names and dictionary text through a shared DbOperator for the
 * current account's GPS database. Most lookups select by a code column and read only the first
 * row. When nothing matches, they fall back to an empty string, an empty map or an array of nulls.
 * Exceptions are swallowed, so a failed query gives the caller the same fallback. The search
 * methods return name-to-code maps in query order for pick lists.
 */
package com.talnodex.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.CasListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DbQueryHelper {

	/**
	 * Taken from DbOperator.getInstance at construction. listItems may swap it for another wrapper
	 * and then set it to null.
	 */
	private DbOperator db = null;

	private Context context;

	public DbQueryHelper(Context context) {
		db = DbOperator.getInstance(context);
		this.context=context;
	}

	/**
	 * Joins the columns with commas, so {name, phone} becomes name,phone. Each result slot stays
	 * null when no row matches or the query fails.
	 */
	public String[] queryFields(String table, String[] columns, String code) {
		String[] results = new String[columns.length];
		String col = "";
		for (int i = 0; i < columns.length; i++) {
			if (i >= (columns.length - 1)) {
				col += columns[i];
			}
			else {
				col += columns[i] + ",";
			}
		}

		String sql = "select "+ col +" from " + table + " where code=?";
		try {
			Cursor cursor = db.rawQueryWithArgs(sql, new String[]{code});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					for (int i = 0; i < results.length; i++) {
						results[i] = cursor.getString(cursor.getColumnIndex(columns[i]));
					}
				}
				cursor.close();
			}
		}
		catch (Exception ex) {
		}
		return results;
	}
	
	/**
	 * Works in two steps: read the row's parentCode, then read column from the row whose code
	 * equals that value. If the first row is missing, the second query runs with an empty code.
	 */
	public String getParentCode(String table, String column, String code) {
		String result = "";
		String sql = "select parentCode from " + table + " where code=?";
		try {
			String parentCode = "";
			Cursor cursor = db.rawQueryWithArgs(sql, new String[]{code});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					parentCode = cursor.getString(0);
				}
				cursor.close();
			}
			sql = "select "+column+" from "+table+" where code=?";
			cursor = db.rawQueryWithArgs(sql, new String[]{parentCode});
			if(cursor!=null)
			{
				if(cursor.moveToFirst())
				{
					result = cursor.getString(0);
				}
				cursor.close();
			}
		}
		catch (Exception ex) {
		}
		
		return result;
	}
	
	public String getColumnValue(String table, String column, String code) {
		String text = "";
		String sql = "select "+column+" from " + table + " where code=?";
		try {
			Cursor cursor = db.rawQueryWithArgs(sql, new String[]{code});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					text = cursor.getString(0);
				}
				cursor.close();
			}
		}
		catch (Exception ex) {
		}
		
		return text;
	}
	
	/**
	 * Matches on both parentCode and code, and returns the first row's text or an empty string.
	 */
	public String getDictionaryText(String parentCode, String code) {
		String text = "";
		String sql = "select * from v30_md_ent_dictionary where parentCode=? and " +
				"code=? order by code desc";
		try {
			Cursor cursor = db.rawQueryWithArgs(sql, new String[]{parentCode, code});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					text = cursor.getString(cursor.getColumnIndex("text"));
				}
				cursor.close();
			}
		}
		catch (Exception ex) {
		}
		
		return text;
	}

	/**
	 * Keys are names and values are codes. A repeated name keeps its first position but ends up
	 * with the last row's code. where is appended as raw SQL after "and", so pass an empty string
	 * for no extra condition.
	 */
	public LinkedHashMap<String, String> searchCodeMap(String table, String nameColumn, String filterKey, String where) {
		LinkedHashMap<String, String> list = new LinkedHashMap<String, String>();

		if (table.equals("") || nameColumn.equals("")) {
			return list;
		}

		String sql = "select code," + nameColumn + " from " + table + " where (" + nameColumn + " like ?)";
		if ("v30_md_product".equals(table)) {
			sql += " and is_product='1'";
		}
		if ("v30_md_customer".equals(table)) {
			sql += "and status='0'";
		}
		if(!"".equals(where)){
			sql+="and "+ where ;
		}
		try {
			// filterKey is wrapped in % on both sides, so ab matches any name that contains ab.
			Cursor cursor = db.rawQueryWithArgs(sql, new String[]{"%" + filterKey + "%"});
			while (cursor.moveToNext()) {
				list.put(cursor.getString(1), cursor.getString(0));
			}
			cursor.close();
		}
		catch (Exception ex) {
		}
		
		return list;
	}
	
	/**
	 * 客户模糊查询
	 */
	public LinkedHashMap<String, String> searchCodeMapFuzzy(String table, String nameColumn, String filterKey, String where) {
		LinkedHashMap<String, String> list = new LinkedHashMap<String, String>();

		if (table.equals("") || nameColumn.equals("")) {
			return list;
		}
		// The same pattern is bound three times, so a key matches on the name column, name_py or
		// customer_code.
		String sql = "select code," + nameColumn + " from " + table + " where ("+ nameColumn +" like ?" +
				" or name_py like ? or customer_code like ?)";
		
		if ("v30_md_product".equals(table)) {
			sql += " and is_product='1'";
		}
		if ("v30_md_customer".equals(table)) {
			sql += "and status='0'";
		}
		if(!"".equals(where)){
			sql+="and "+ where ;
		}
		try {
			String pattern = "%" + filterKey + "%";
			Cursor cursor = db.rawQueryWithArgs(sql, new String[]{pattern, pattern, pattern});
			while (cursor.moveToNext()) {
				list.put(cursor.getString(1), cursor.getString(0));
			}
			cursor.close();
		} catch (Exception ex) {
		}
		
		return list;
	}

	public List<CasListItem> listItems(String table, String nameColumn, String parentColumn, String itemCode) {
		List<CasListItem> list = new ArrayList<CasListItem>();
		
		// Area rows are read from the wrapper named by the application's dbName. After the read,
		// that wrapper is removed from DbOperator's cache and this helper's field is set to null.
		if("v30_md_area".equals(table)){
			db = DbOperator.getInstanceByName(context, SOSApplication.getInstance().dbName);
		}
		if (!table.equals("") && !nameColumn.equals("")) {
			// Selects the children of itemCode. Each item takes the name column, code and parent
			// column of one row.
			String sql = "select * from " + table + " where " + parentColumn + "=?";
			try {
				Cursor cursor = db.rawQueryWithArgs(sql, new String[]{itemCode});
				while (cursor.moveToNext()) {
					CasListItem item = new CasListItem();
					item.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
					item.setCode(cursor.getString(cursor.getColumnIndex("code")));
					item.setParentCode(cursor.getString(cursor.getColumnIndex(parentColumn)));
					list.add(item);
				}
				cursor.close();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if("v30_md_area".equals(table)){
			DbOperator.removeInstance(SOSApplication.getInstance().dbName);
			db = null;
		}
		return list;
	}
	
	public LinkedHashMap<String, String> getDictionaryMap(String parentCode) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Maps dictionary text to code in id order. When two rows share the same text, the code
		// from the row with the higher id wins.
		String sql = "select * from v30_md_ent_dictionary where parentCode=? order by id asc";
		try {
			Cursor cursor = db.rawQueryWithArgs(sql, new String[]{parentCode});
			while (cursor.moveToNext()) {
				map.put(cursor.getString(cursor.getColumnIndex("text")), cursor.getString(cursor.getColumnIndex("code")));
			}
			cursor.close();
		}
		catch (Exception ex) {
		}
		return map;
	}

	public void release() {

	}

	/**
	 * column is passed as the where clause, so it must contain the placeholders for value, for
	 * example id=? with {"5"}.
	 */
	public void updateRows(String table, ContentValues values, String column, String[] value) {
		db.update(table, values, column, value);
	}

	/**
	 * Selects all columns and returns columnName from the first matching row, or an empty string.
	 * The cursor is null only when the operator has no handle.
	 */
	public String queryString(String table, String selection, String[] selectionArgs, String columnName) {
		String result = "";
		Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(cursor.getColumnIndex(columnName));
			}
			cursor.close();

		}
		return result;
	}
}
