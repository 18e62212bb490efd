/*
 * Reads distributor customers (type dis, status 0) from the local v30_md_customer table, adds
 * dictionary text and a visit count to each, and delivers the lists to the Handler given at
 * construction. syncAgencies syncs the customer and visit-history tables first when the network is
 * up; otherwise it posts the local rows at once. searchAgencies filters by name or pinyin and
 * posts what 1048592. Each built Agency costs extra queries through the shared DbOperator
 * instance: three dictionary lookups and one visit count.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.net.NetUtility;
import com.talnodex.dao.Agency;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.List;

public class AgencyLoader {
    private Context context = null;
    private DbOperator dbHelper = null;
    /**
     * Receives every result message; it is package-private, so same-package classes can reach it.
     */
    Handler handler = null;

    public AgencyLoader(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
        this.dbHelper = DbOperator.getInstance(context);
    }

    public void syncAgencies() {
        if(NetUtility.isNetworkAvailable(context)) {
            DataSyncManager syncManager = new DataSyncManager(context);
            // The visit-history table is synced along with customers because buildAgency counts
            // each agency's visits from it.
            syncManager.syncInitial(new String[] {"v30_md_customer", "ixnofen_workplan_history"}, new HandlerSyncCallback(AgencyLoader.this));
        } else {
            Message msg = new Message();
            // Offline, the local rows are queried on the caller's thread and posted directly;
            // 0x100014 is the same value as 1048596.
            msg.what = 0x100014;
            msg.obj = queryAgencies();
            handler.sendMessage(msg);
        }
    }

    public void loadAgenciesAsync(){
        new HandlerInitThread(AgencyLoader.this).start();
    }

    public void searchAgencies(String name){
        String condition = name;
        // Prefixes the LIKE wildcards _ and % with '/', the ESCAPE character named in the
        // selection, so a search for "50%" becomes the pattern "%50/%%". name must be non-null
        // because replace is called on it.
        condition = condition.replace("_", "/_").replace("%", "/%");
        List<Agency> aList = new ArrayList<Agency>();
        // Matches the text anywhere in name or name_py, limited to status 0 and type dis, and
        // sorts by name_py; a null cursor still leads to an empty list being posted.
        Cursor cursor = dbHelper.query("v30_md_customer", null,
                "status=? and type=? and (name like ? or name_py like ?  ESCAPE '/')",
                new String[]{"0","dis","%"+condition+"%","%"+condition+"%"}, null, null, "name_py");
        if(cursor != null){
            while (cursor.moveToNext()){
                aList.add(buildAgency(cursor));
            }
            cursor.close();
        }

        Message msg = new Message();
        msg.what = 1048592;
        msg.obj = aList;
        handler.sendMessage(msg);
    }

    /**
     * Synchronous list of every status 0, type dis customer sorted by name_py; it is empty when
     * nothing matches or the cursor is null.
     */
    final List<Agency> queryAgencies(){
        List<Agency> aList = new ArrayList<Agency>();
        Cursor cursor = dbHelper.query("v30_md_customer", null, "type=? and status=?", new String[]{"dis","0"}, null, null, "name_py");
        if(cursor != null){
            while (cursor.moveToNext()){
                aList.add(buildAgency(cursor));
            }
            cursor.close();
        }

        return aList;
    }

    private Agency buildAgency(Cursor cursor){
        Agency agency = new Agency();
        agency.setCode(cursor.getString(cursor.getColumnIndex("code")));
        agency.setName(cursor.getString(cursor.getColumnIndex("name")));

        // isUniqueSale, fundAbility and customerStatus hold dictionary codes and are turned into
        // display text here; a missing or unknown code becomes "".
        String isUnique = getDictionaryText(cursor.getString(cursor.getColumnIndex("isUniqueSale")));
        agency.setIsUniqueSale(isUnique);
        String agencyCode = cursor.getString(cursor.getColumnIndex("code"));
        // The visit count comes from one extra query per agency against the history table.
        agency.setVisitHistory(String.valueOf(countVisits(agencyCode)));
        // A null amountFarmer is shown as "0", while sowAmount and fatAmount are passed through
        // unchanged, nulls included.
        String amount = cursor.getString(cursor.getColumnIndex("amountFarmer")) == null ? "0" : cursor.getString(cursor.getColumnIndex("amountFarmer"));
        agency.setAmountFarmer(amount);
        agency.setSow(cursor.getString(cursor.getColumnIndex("sowAmount")));
        agency.setFatteningPig(cursor.getString(cursor.getColumnIndex("fatAmount")));
        String fundAbility = getDictionaryText(cursor.getString(cursor.getColumnIndex("fundAbility")));
        agency.setFundAbility(fundAbility);
        String customerStatus = getDictionaryText(cursor.getString(cursor.getColumnIndex("customerStatus")));
        agency.setCustomerStatus(customerStatus);

        return agency;
    }

    /**
     * 根据字典code获取字典文字
     */
    private String getDictionaryText(String code){
        // An empty or null code returns "" without querying; otherwise this returns the text of
        // the first row with that code, or "" when no row matches.
        String text = "";
        if(TextUtils.isEmpty(code)){
            return text;
        }
        if(code != null) {
            Cursor cursor = dbHelper.query("v30_md_ent_dictionary", null, "code=?", new String[]{code}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    text = cursor.getString(cursor.getColumnIndex("text"));
                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        }
        return text;
    }

    /**
     * 根据客户标识获取拜访记录数
     */
    public int countVisits(String customerCode){
        int count = 0;
        // Counts the matching rows with Cursor.getCount. String.valueOf turns a null code into the
        // text "null", so that literal code is counted instead.
        Cursor cursor = dbHelper.query("ixnofen_workplan_history", null, "customer_code=?", new String[]{String.valueOf(customerCode)}, null, null, null);
        if(cursor != null){
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

}
