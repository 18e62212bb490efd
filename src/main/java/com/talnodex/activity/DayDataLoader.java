/*
 * Loads the reminders for one day off the calling thread and posts them to the activity's handler,
 * where DayDataUpdater shows them. A null result is only logged, so the list and the refresh
 * indicator are left as they were.
 */
package com.talnodex.activity;

import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.log.Logger;

import java.util.List;

class DayDataLoader implements Runnable {
    final IMSecActivity activity;
    final long dayTimestamp;

    DayDataLoader(IMSecActivity activity, long dayTimestamp) {
        this.activity = activity;
        this.dayTimestamp = dayTimestamp;
    }

    public void run() {
        List<RemindData> datas = RemindDataStore.getRemindsByDate("" + this.dayTimestamp);
        if (datas == null) {
            Logger.info(this.activity.tag, "get one day data null");
        } else {
            this.activity.handler.post(new DayDataUpdater(this, datas));
        }
    }
}
