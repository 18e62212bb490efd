/*
 * Reads the saved item rows for one customer code off the UI thread and posts them to the activity
 * handler as a message with what = 3. metadataType chooses the column: 1 reads business_order and
 * 2 reads business_inventory. Any other type skips the query and posts an empty string, so the
 * receiver always gets a message.
 */
package com.talnodex.customwidget.infomanager;

import android.os.Message;

import com.talnodex.util.db.DbQueryHelper;

class RecordsLoadThread extends Thread
{

    RecordsLoadThread(TsInfomanagerNew tsinfomanagernew, String s)
    {
        owner = tsinfomanagernew;
        code = s;
    }

    @Override
    public void run()
    {
        DbQueryHelper dbhelper = new DbQueryHelper(owner.callBack);
        String s = "";
        if(owner.metadataType == 1)
            s = dbhelper.queryString("v30_md_customer", "code=?", new String[] {
                code
            }, "business_order");
        else
        if(owner.metadataType == 2)
            s = dbhelper.queryString("v30_md_customer", "code=?", new String[] {
                code
            }, "business_inventory");
        Message message = new Message();
        message.what = 3;
        message.obj = s;
        owner.callBack.handler.sendMessage(message);
    }

    final String code;
    final TsInfomanagerNew owner;
}
