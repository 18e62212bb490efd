/*
 * Reads rows of v30_md_organization into Organization objects, by code, by device id, or all at
 * once, and syncs that table through SyncTableLoader. Each call builds fresh objects, so levels
 * that a loader sets on one result never show up in another.
 */
package com.talnodex.exreport.query;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.sync.SyncCallback;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

public class OrganizationQuery extends SyncTableLoader {

	private DbOperator dbHelper;
	private Context context;
	
    public OrganizationQuery(Context context) {
    	this.context = context;
        dbHelper = DbOperator.getInstance(context);
    }
    
    /**
     * 根据编码查机构对象
     */
    public Organization queryOrganizationByCode(String code) {
    	// Only the first row matching the code is read. The result is null when no row matches or
    	// the cursor is null.
    	Cursor cursor = dbHelper.query("v30_md_organization", null,
    			"code=?",
    			new String[] {code}, null, null, null);
    	Organization org = null;
    	if (cursor != null && cursor.getCount() > 0) {
    		if (cursor.moveToFirst()) {
    		    // Level is not read from the table; callers such as OrganizationTreeLoader set it.
    		    org = new Organization();
    		    
    		    org.setCode(cursor.getString(cursor.getColumnIndex("code")));
    		    org.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
    		    org.setName(cursor.getString(cursor.getColumnIndex("name")));
    		    org.setTelphone(cursor.getString(cursor.getColumnIndex("telphone")));
    		    org.setIsEmployee(cursor.getString(cursor.getColumnIndex("isEmployee")));
    		    org.setIsOwner(cursor.getString(cursor.getColumnIndex("isOwner")));
    		    org.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
    		}
    	}
    	// Closed on every path, also when nothing matched.
    	if (cursor != null) {
    		cursor.close();
    	}
    	return org;
    }
    
    /**
     * 根据帐号设备号查机构编码
     */
    public String queryCodeByDeviceId(String deviceId) {
    	Cursor cursor = dbHelper.query("v30_md_organization", null,
    			"deviceId=?",
    			new String[] {deviceId}, null, null, null);
    	// The result is an empty string, not null, when no row has this device id; only the first
    	// match's code is returned.
    	String code = "";
    	if (cursor != null && cursor.getCount() > 0) {
    		if (cursor.moveToFirst()) {
    		    code = cursor.getString(cursor.getColumnIndex("code"));
    		}
    	}
    	if (cursor != null) {
    		cursor.close();
    	}
    	return code;
    }
    
    /**
     * 查出全部机构的列表
     */
    public ArrayList<Organization> queryAllOrganizations() {
    	// An empty table or a null cursor gives an empty list, never null. Rows keep the
    	// database's order, since no sort is given.
    	ArrayList<Organization> organizations = new ArrayList<Organization>();
    	Cursor cursor = dbHelper.query("v30_md_organization", null,
    			null, null, null, null, null);
    	if (cursor != null && cursor.getCount() > 0) {
    		while (cursor.moveToNext()) {
    			Organization org = new Organization();
    		    
    		    org.setCode(cursor.getString(cursor.getColumnIndex("code")));
    		    org.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
    		    org.setName(cursor.getString(cursor.getColumnIndex("name")));
    		    org.setTelphone(cursor.getString(cursor.getColumnIndex("telphone")));
    		    org.setIsEmployee(cursor.getString(cursor.getColumnIndex("isEmployee")));
    		    org.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
    		    org.setIsOwner(cursor.getString(cursor.getColumnIndex("isOwner")));
    		    organizations.add(org);
    		}
    	}
    	if (cursor != null) {
    		cursor.close();
    	}
    	
    	return organizations;
    }
    
    public void syncOrganizations(SyncCallback callback) {
    	// Uses the quiet single-table request. The callback gets the outcome, and release() can
    	// cancel it.
    	syncTable("v30_md_organization", callback, context);
    }
}
