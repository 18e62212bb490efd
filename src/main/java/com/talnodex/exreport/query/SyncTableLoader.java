/*
 * Base for query classes that start table syncs: it keeps the latest SyncRequester so release()
 * can cancel it.
 */
package com.talnodex.exreport.query;

import android.content.Context;

import com.talnodex.sync.SyncCallback;
import com.talnodex.sync.SyncRequester;

public abstract class SyncTableLoader {
    
    private SyncRequester syncer;
    
    public void syncTable(String tableName, SyncCallback callback, Context context) {
        // Each call replaces syncer, so release() cancels only the most recent request.
        syncer = new SyncRequester(context);
        syncer.requestTableSyncQuiet(tableName, callback);
    }
    
    public void syncTables(String tableNames[], SyncCallback callback, Context context) {
        syncer = new SyncRequester(context);
        syncer.requestSyncTables(tableNames, callback);
    }
    
    public void release() {
        if (syncer != null) {
            syncer.cancelRequest();
            syncer = null;
        }
    }
}
