/*
 * Finishes WorkHistoryLoader.loadAll after a table sync. Both outcomes re-read all histories
 * locally and post them to the loader's handler, with what 1048592 on success and 1048594 on
 * failure, so the receiver gets data either way.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

    class AgencySyncCallback implements SyncCallback {
        final WorkHistoryLoader loader;

        AgencySyncCallback(WorkHistoryLoader workhistoryloader)
        {
            loader = workhistoryloader;
        }

        @Override
        public void onFailure()
        {
            Message msg = loader.handler.obtainMessage();
            msg.obj = loader.queryAllHistories();
            msg.what = 1048594;
            loader.handler.sendMessage(msg);
        }

        @Override
        public void onSuccess()
        {
            Message msg = loader.handler.obtainMessage();
            msg.obj = loader.queryAllHistories();
            msg.what = 1048592;
            loader.handler.sendMessage(msg);
        }


}
