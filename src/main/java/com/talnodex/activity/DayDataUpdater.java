/*
 * Runs on the activity's handler and merges one day's reminders into the shown list, then
 * refreshes the adapter and ends the pull-to-refresh state.
 */
package com.talnodex.activity;

import java.util.List;

class DayDataUpdater implements Runnable {
    final DayDataLoader task;
    final List datas;

    DayDataUpdater(DayDataLoader task, List datas) {
        this.task = task;
        this.datas = datas;
    }

    public void run() {
        // Inserted at index 0, so each loaded batch appears above the items already in the list.
        this.task.activity.remindList.addAll(0, this.datas);
        this.task.activity.adapter.setReminds(this.task.activity.remindList);
        this.task.activity.adapter.notifyDataSetChanged();
        this.task.activity.ptrLayout.onRefreshComplete();
    }
}
