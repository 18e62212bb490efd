/*
 * Fetches the next page of reminders for the current filter, ten at a time, off the main thread.
 * It posts the page to the activity's handler, where FilterDataUpdater shows it.
 */
package com.talnodex.activity;

import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.log.Logger;

import java.util.List;

class FilterDataLoader implements Runnable {
    final IMSecActivity activity;

    FilterDataLoader(IMSecActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List<RemindData> datas = RemindDataStore.getRemindsPage(this.activity.pendingDate, 10, this.activity.sequence);
        if (datas == null) {
            Logger.info(this.activity.tag, "get filter data null, filter " + this.activity.pendingDate + " page " + this.activity.sequence);
            return;
        }
        // The page counter only advances after a non-null page, so a failed fetch is retried at
        // the same page next time.
        this.activity.sequence = this.activity.sequence + 1;
        this.activity.handler.post(new FilterDataUpdater(this, datas));
    }
}
