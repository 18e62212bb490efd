/*
 * Runs on the activity's handler and prepends a filtered page of reminders to the activity list.
 * It then refreshes the adapter and stops the pull-to-refresh indicator.
 */
package com.talnodex.activity;

import java.util.List;

class FilterDataUpdater implements Runnable {
    final FilterDataLoader task;
    final List datas;

    FilterDataUpdater(FilterDataLoader task, List datas) {
        this.task = task;
        this.datas = datas;
    }

    public void run() {
        this.task.activity.remindList.addAll(0, this.datas);
        this.task.activity.adapter.setReminds(this.task.activity.remindList);
        this.task.activity.adapter.notifyDataSetChanged();
        this.task.activity.ptrLayout.onRefreshComplete();
    }
}
