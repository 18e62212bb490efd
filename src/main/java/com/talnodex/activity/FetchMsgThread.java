/*
 * Loads the next page of stored work messages on a background thread. It posts the page and a
 * status code as a GetMsgs event: 0 when messages were found and 1 when there were none.
 */
package com.talnodex.activity;

import com.talnodex.dao.IMWorkNewMsg;
import com.talnodex.dao.IMWorkNewMsg.IMWorkNewMsgDao;
import com.talnodex.messages.ImWorkMsgEvent.GetMsgs;

import de.greenrobot.event.EventBus;

import java.util.List;

class FetchMsgThread extends Thread {

    final IMWorkNewMsgActivity activity;

    FetchMsgThread(IMWorkNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no known total, a full page of 20 is asked for.
        int count = 20;

        if (this.activity.totalCount > 0) {
            // The remaining count is capped at 20. For example, totalCount 45 and loadedCount 40
            // give 5, while totalCount 100 and loadedCount 20 give 20.
            count = this.activity.totalCount - this.activity.loadedCount;

            if (count > 20) {
                count = 20;
            }
        }

        // loadedCount is used as the offset, so the activity must raise it after each page it
        // takes in, or the same rows come back again.
        List<IMWorkNewMsg> msgs = new IMWorkNewMsgDao(this.activity).getMsgs(this.activity.loadedCount, count);

        int result = 0;

        // A null list and an empty list both count as "no messages", with result 1.
        if ((msgs == null) || (msgs.size() == 0)) {
            result = 1;
        }

        EventBus.getDefault().post(new GetMsgs(result, msgs));
    }
}
