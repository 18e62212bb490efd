/*
 * Completes WorkHistoryLoader.loadByCustomerCode after the table sync. Success and failure both
 * re-query the stored customer code from the local table and post the list, as what 1048592 after
 * success and 1048594 after failure, so local data is still delivered when the sync fails.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

    class WorkHistorySyncCallback implements SyncCallback {
        final WorkHistoryLoader loader;
        final String customerCode;

        WorkHistorySyncCallback(WorkHistoryLoader workhistoryloader, String code)
        {
            loader = workhistoryloader;
            customerCode = code;
        }

        @Override
        public void onFailure()
        {
            Message msg = loader.handler.obtainMessage();
            msg.obj = loader.queryByCustomerCode(customerCode);
            msg.what = 1048594;
            loader.handler.sendMessage(msg);
        }

        @Override
        public void onSuccess()
        {
            Message msg = loader.handler.obtainMessage();
            msg.obj = loader.queryByCustomerCode(customerCode);
            msg.what = 1048592;
            loader.handler.sendMessage(msg);
        }


}
