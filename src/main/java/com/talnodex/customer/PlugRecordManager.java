/*
 * Removes rows of v40_plug_record whose appid equals the given number, which is passed as a string
 * bind argument.
 */
package com.talnodex.customer;

import android.content.Context;

public class PlugRecordManager extends BaseDao {

	public PlugRecordManager(Context context) {
		super(context);
	}
	
	public void deletePlugRecord(int appId) {
		mDbOperator.delete("v40_plug_record", "appid=?", new String[]{appId + ""});
	}

}
