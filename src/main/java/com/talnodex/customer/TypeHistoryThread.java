/*
 * Runs WorkHistoryLoader.queryByType for one visit type on a background thread and posts the list
 * to the loader's handler as what 1048596, the code that all three async loaders share.
 */
package com.talnodex.customer;

import android.os.Message;

    class TypeHistoryThread extends Thread
    {

        @Override
        public void run()
        {
            Message msg = new Message();
            msg.obj = loader.queryByType(typeString);
            msg.what = 1048596;
            loader.handler.sendMessage(msg);
        }

        final WorkHistoryLoader loader;
        final String typeString;

        TypeHistoryThread(WorkHistoryLoader workhistoryloader, String type)
        {
            loader = workhistoryloader;
            typeString = type;
        }
}
