/*
 * Loads every visit history on a background thread through WorkHistoryLoader.queryAllHistories and
 * posts the list to the loader's handler as message what 1048596.
 */
package com.talnodex.customer;

import android.os.Message;

    class AgencyLoadThread extends Thread
    {

        @Override
        public void run()
        {
            Message msg = new Message();
            msg.obj = loader.queryAllHistories();
            msg.what = 1048596;
            loader.handler.sendMessage(msg);
        }

        final WorkHistoryLoader loader;

        AgencyLoadThread(WorkHistoryLoader workhistoryloader)
        {
            loader = workhistoryloader;
        }
}
