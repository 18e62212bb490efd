/*
 * Background thread that reads the saved order or inventory JSON for one customer code, chosen by
 * the owner's metadataType, and posts it to the callback activity's handler as message 3; any
 * other type posts an empty string.
 */
package com.talnodex.customwidget.infomanager;

import android.os.Message;

import com.talnodex.util.db.DbQueryHelper;

class RecordLoader extends Thread {
	final String recordCode;
	final InfoManagerControl owner;

	RecordLoader(InfoManagerControl owner, String code) {
		this.owner = owner;
		recordCode = code;
	}

	@Override
	public void run() {
		DbQueryHelper dbHelper = new DbQueryHelper(owner.callBack);
		String infos = "";
		if (owner.metadataType == 1)
			infos = dbHelper.queryString("v30_md_customer", "code=?",
					new String[] { recordCode }, "business_order");
		else if (owner.metadataType == 2)
			infos = dbHelper.queryString("v30_md_customer", "code=?",
					new String[] { recordCode }, "business_inventory");

		Message message = new Message();
		message.what = 3;
		message.obj = infos;
		owner.callBack.handler.sendMessage(message);
	}
}
