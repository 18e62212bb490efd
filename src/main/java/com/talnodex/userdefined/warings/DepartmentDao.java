/*
 * Reads the organization table through the shared DbOperator instance and turns its rows into
 * Department objects. One lookup maps a device id to a code, one loads every row, and one loads a
 * single row by code. A fourth asks SyncDbTools for the table's last update time. Each query
 * method closes its cursor before returning, and the context is kept only for that sync lookup.
 */
package com.talnodex.userdefined.warings;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.sync.SyncDbTools;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

public class DepartmentDao {
	private DbOperator database;
	private Context context;

	public DepartmentDao(Context context) {
		database = DbOperator.getInstance(context);
		this.context = context;
	}
	/**
	 * 通过设备号获取部门编号，查不到时返回空串
	 */
	public String queryCodeByDeviceId(String deviceId){
		Cursor cursor = database.query("v30_md_organization", null, "deviceId=?", new String[]{deviceId}, null, null, null);
		String code = "";
		if (cursor.moveToFirst()) {
			// If several rows share the device id, only the first one in query order is used.
			code = cursor.getString(cursor.getColumnIndex("code"));
		}
		
		cursor.close();
		return code;
	}

	/**
	 * 获取组织机构列表
	 */
	public ArrayList<Department> queryDepartments() {
		ArrayList<Department> departments = new ArrayList<Department>();

		Department department;

		// There is no selection and no order clause, so rows come back in the database's default
		// order, and the tree building in OrganizationDataThread scans them in that order.
		Cursor cursor = database.query("v30_md_organization", null, null, null, null, null, null);

		if (cursor != null) {

			while (cursor.moveToNext()) {
				department = new Department();
				department.setId(cursor.getInt(cursor.getColumnIndex("id")));
				department.setCode(cursor.getString(cursor.getColumnIndex("code")));
				department.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
				department.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
				department.setName(cursor.getString(cursor.getColumnIndex("name")));
				department.setIsOwner(cursor.getString(cursor.getColumnIndex("isOwner")));
				department.setTelphone(cursor.getString(cursor.getColumnIndex("telphone")));
				department.setIsEmployee(cursor.getString(cursor.getColumnIndex("isEmployee")));
				departments.add(department);
			}
		}

		if (cursor != null)
			cursor.close();

		// Never null; an empty table gives an empty list.
		return departments;
	}
	
	/**
	 * 通过编号获取部门相关信息
	 */
	public Department queryDepartmentByCode(String code){
		Cursor cursor = database.query("v30_md_organization", null, "code=?", new String[]{code}, null, null, null);
		Department department = null;

		// Unlike queryDepartments, this leaves id, deviceId, level and open state unset on the
		// returned object; a null return means no row matched the code.
		if (cursor.moveToFirst()) {
			department = new Department();
			department.setCode(cursor.getString(cursor.getColumnIndex("code")));
			department.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
			department.setName(cursor.getString(cursor.getColumnIndex("name")));
			department.setTelphone(cursor.getString(cursor.getColumnIndex("telphone")));
			department.setIsEmployee(cursor.getString(cursor.getColumnIndex("isEmployee")));
			department.setIsOwner(cursor.getString(cursor.getColumnIndex("isOwner")));
		}
		
		cursor.close();
		return department;
	}

	/**
	 * 组织机构表的最后同步时间
	 */
	public String getSyncInfo() {
		SyncDbTools tools = new SyncDbTools(context);

		return tools.getLastUpdateTime("v30_md_organization");
	}
}
