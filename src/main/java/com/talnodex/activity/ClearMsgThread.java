/*
 * Deletes every stored work message on a background thread. It then posts a ClearDb event on the
 * default EventBus, with 0 when the delete succeeded and -1 when it failed.
 */
package com.talnodex.activity;

import com.talnodex.dao.IMWorkNewMsg.IMWorkNewMsgDao;
import com.talnodex.messages.ImWorkMsgEvent.ClearDb;

import de.greenrobot.event.EventBus;

class ClearMsgThread extends Thread {

    final IMWorkNewMsgActivity activity;

    ClearMsgThread(IMWorkNewMsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // The DAO is built with the activity as its context and runs off the UI thread.
        boolean flag = ((new IMWorkNewMsgDao(this.activity)).deleteAll());
        int flag1;
        if (flag) {
            flag1 = 0;
        } else {
            flag1 = -1;
        }
        EventBus.getDefault().post(new ClearDb(flag1));
    }
}
