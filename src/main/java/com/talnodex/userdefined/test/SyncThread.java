package com.talnodex.userdefined.test;

import com.talnodex.sync.SyncRequester;
import com.talnodex.util.db.DbOperator;

/**
 * Initialises the table records, then requests a sync. Both steps run on this thread, off the UI
 * thread.
 */
class SyncThread extends Thread {
    final Test activity;

    SyncThread(Test activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DbOperator dbo = DbOperator.getInstance(activity);
        dbo.initTableRecords();
        SyncRequester requester = new SyncRequester(activity);
        requester.requestSync("talnodex_self_info");
    }
}
