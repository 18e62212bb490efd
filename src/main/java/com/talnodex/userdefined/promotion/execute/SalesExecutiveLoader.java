/*
 * Loads promotion-execution data for the activity. fetchSalesData reads the local cache and keeps
 * the result in salesList. syncData checks the network first. Online, it requests a sync of the
 * cache table with a SalesLoaderCallback. Offline, it records a sync report and sends the
 * not-connected code 1048595 straight to the handler.
 */
package com.talnodex.userdefined.promotion.execute;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.log.Logger;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.sync.SyncRequester;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesExecutiveLoader
{
    private Context context;
    private Activity activity;
    private ArrayList<HashMap<String, Object>> salesList;
    /**
     * Package-private so SalesLoaderCallback can send messages through it.
     */
    Handler handler = null;

    public SalesExecutiveLoader(Context context, Activity activity, Handler handler)
    {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        salesList = new ArrayList<HashMap<String, Object>>();
    }

    public ArrayList<HashMap<String, Object>> fetchSalesData()
    {
        Logger.debug("SalesExecutiveLoader", "getSalesExeData net");
        // Builds a new data manager on each call and replaces the field with the fresh list.
        salesList = new SalesExecutiveDataManager(context).getSalesData();
        return salesList;
    }

    public void syncData()
    {
        if (TimeUtils.isNetworkAvailable(context))
        {
            SyncRequester requester = new SyncRequester(activity);
            // The sync result arrives later through SalesLoaderCallback, which reads the cache and
            // posts to the handler.
            requester.requestTableSync("ixnofen_proexecute_tb", new SalesLoaderCallback(this));
        }
        else
        {
            // Records the offline case with report code "2" before telling the UI.
            StatisticsManager.startSyncReport(context, "2");
            Message msg = new Message();
            // 网络未连接
            msg.what = 1048595;
            handler.sendMessage(msg);
        }
    }
}
