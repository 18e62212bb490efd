package com.talnodex.exreport.view.workexecute;

import android.os.Handler;

/**
 * Once the map is ready: parses the work execution reply the chart screen left in
 * WorkExecuteMapActivity.pendingTag into the screen's employees, then tells the handler (0).
 */
class ReceiveTask implements Runnable {
    final Handler handler;
    final WorkExecuteMapActivity activity;

    ReceiveTask(Handler handler, WorkExecuteMapActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void run() {
        String json = WorkExecuteMapActivity.pendingTag;
        if (json != null) {
            activity.items = WorkExecuteEmployee.parseExecuteList(json);
        }
        handler.sendEmptyMessage(0);
    }
}
