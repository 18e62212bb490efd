/*
 * Handles only code 1, the location result. msg.obj must be a PointInfo, which is uploaded with
 * the task code, visitImagePath and visitImageDesc before openExecuteActivity is called. Any other
 * code is ignored.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.PointInfo;

class WorkTaskStartMessageHandler extends Handler {
    final WorkTaskStartActivity activity;

    WorkTaskStartMessageHandler(WorkTaskStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            // location result arrived
            case 1:
                PointInfo pInfo = (PointInfo) msg.obj;
                this.activity.taskManager.uploadLocationReport(this.activity.task.getCode(), pInfo, this.activity.visitImagePath, this.activity.visitImageDesc);
                this.activity.openExecuteActivity();
                break;
        }
    }
}
