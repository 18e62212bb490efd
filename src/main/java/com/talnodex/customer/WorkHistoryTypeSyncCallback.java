/*
 * Completes WorkHistoryLoader.loadByType after the table sync by re-running queryByType for the
 * stored type in either outcome. The list goes to the loader's handler with what 1048592 on
 * success or 1048594 on failure, so the receiver tells the outcomes apart only by that code.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

    class WorkHistoryTypeSyncCallback implements SyncCallback{
        final WorkHistoryLoader loader;
        final String typeString;

        WorkHistoryTypeSyncCallback(WorkHistoryLoader workhistoryloader, String type)
        {
            loader = workhistoryloader;
            typeString = type;
        }

        @Override
        public void onFailure()
        {
            Message msg = loader.handler.obtainMessage();
            msg.obj = loader.queryByType(typeString);
            msg.what = 1048594;
            loader.handler.sendMessage(msg);
        }

        @Override
        public void onSuccess()
        {
            Message msg = loader.handler.obtainMessage();
            msg.obj = loader.queryByType(typeString);
            msg.what = 1048592;
            loader.handler.sendMessage(msg);
        }


}
