/*
 * Loads local customer rows of type "cus" with status "0" into Farmers objects and hands them to
 * the constructor's Handler as Messages whose code tells how the list was produced. Each row is
 * completed with two dictionary lookups and a visit-history count, so every row costs extra
 * queries. startSync syncs the customer and visit-history tables when online and otherwise posts
 * the local list at once. loadFarmersAsync loads on a new thread, and searchFarmers filters by
 * name on the caller's thread.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.net.NetUtility;
import com.talnodex.dao.Farmers;
import com.talnodex.log.Logger;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.List;

public class FarmersHandler
{

    private Context context = null;
    private DbOperator dbOperator = null;
    /**
     * Package-visible so FarmersQueryThread and FarmersSyncListener post their results through it.
     */
    Handler handler;

    public FarmersHandler(Context context1, Handler handler1)
    {
        context = context1;
        handler = handler1;
        dbOperator = DbOperator.getInstance(context1);
    }

    /**
     * A null s is appended as the text "null", so it counts rows with that literal code.
     */
    public int countVisitHistory(String s)
    {
        Logger.info("FarmersHandler", (new StringBuilder("\u67E5\u8BE2\u5386\u53F2\u62DC\u8BBF:")).append(s).toString());
        // quotes are doubled so the code stays inside the SQL string literal
        s = (new StringBuilder("select count(*) from ixnofen_workplan_history where customer_code='")).append(s == null ? null : s.replace("'", "''")).append("'").toString();
        return dbOperator.getCount(s);
    }

    /**
     * Runs on the calling thread; a null cursor gives an empty list, never null.
     */
    final List<Farmers> queryFarmers()
    {
        ArrayList arraylist = new ArrayList();
        Cursor cursor = dbOperator.query("v30_md_customer", null, "type=? and status=?", new String[] {
                "cus", "0"
        }, null, null, "customerStatus desc,name_py");
        if (cursor != null)
        {
            for (; cursor.moveToNext(); arraylist.add(readFarmer(cursor))) { }
            cursor.close();
        }
        return arraylist;
    }

    /**
     * Returns "" for an empty or null code, a null cursor or no matching row; otherwise returns
     * the text column of the first match.
     */
    private String getDictionaryText(String s)
    {
        if (TextUtils.isEmpty(s))
        {
            s = "";
        } else
        {
            Cursor cursor = dbOperator.query("v30_md_ent_dictionary", null, "code=?", new String[] {
                    s
            }, null, null, null);
            if (cursor != null)
            {
                String text = "";
                if (cursor.moveToFirst())
                {
                    text = cursor.getString(cursor.getColumnIndex("text"));
                }
                cursor.close();
                return text;
            }
            s = "";
        }
        return s;
    }

    private Farmers readFarmer(Cursor cursor)
    {
        Farmers farmers = new Farmers();
        farmers.setId(cursor.getLong(cursor.getColumnIndex("id")));
        String code = cursor.getString(cursor.getColumnIndex("code"));
        farmers.setCode(code);
        farmers.setName(cursor.getString(cursor.getColumnIndex("name")));
        // True only when the looked-up text equals the fixed constant; an unknown code gives ""
        // and so false.
        farmers.setBenchMarking("\u662F".equals(getDictionaryText(cursor.getString(cursor.getColumnIndex("benchMarking")))));
        farmers.setFatteningPig(cursor.getString(cursor.getColumnIndex("fatAmount")));
        farmers.setSow(cursor.getString(cursor.getColumnIndex("sowAmount")));
        // One count query per row, keyed by that row's code.
        farmers.setVisitHistory(String.valueOf(countVisitHistory(code)));
        farmers.setCustomerStatus(getDictionaryText(cursor.getString(cursor.getColumnIndex("customerStatus"))));
        return farmers;
    }

    public void loadFarmersAsync()
    {
        (new FarmersQueryThread(this)).start();
    }

    /**
     * Runs on the calling thread and posts with the same message code as FarmersQueryThread, so
     * the receiver sees both as a plain list. keyword must not be null.
     */
    public void searchFarmers(String keyword)
    {
        // For keyword "a_b%" the pattern becomes "a/_b/%" and the bound argument "%a/_b/%%".
        keyword = keyword.replace("_", "/_");
        String pattern = keyword.replace("%", "/%");
        ArrayList arraylist = new ArrayList();
        Cursor cursor = dbOperator.query("v30_md_customer", null, "status=? and type=? and (name like ? or name_py like ? ESCAPE '/')", new String[] {
                "0", "cus", (new StringBuilder("%")).append(pattern).append("%").toString(), (new StringBuilder("%")).append(pattern).append("%").toString()
        }, null, null, "customerStatus desc,name_py");
        if (cursor != null)
        {
            for (; cursor.moveToNext(); arraylist.add(readFarmer(cursor))) { }
            cursor.close();
        }
        Message message = new Message();
        message.what = 0x100010;
        message.obj = arraylist;
        handler.sendMessage(message);
    }

    public void startSync()
    {
        // Online, both tables are synced and FarmersSyncListener posts the list afterwards;
        // offline, the local list is posted synchronously with code 0x100014.
        if (NetUtility.isNetworkAvailable(context))
        {
            (new DataSyncManager(context)).syncInitial(new String[] {
                    "v30_md_customer", "ixnofen_workplan_history"
            }, new FarmersSyncListener(this));
            return;
        } else
        {
            Message message = new Message();
            message.what = 0x100014;
            message.obj = queryFarmers();
            handler.sendMessage(message);
            return;
        }
    }
}
