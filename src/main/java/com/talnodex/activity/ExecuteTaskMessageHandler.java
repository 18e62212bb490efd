/*
 * Turns result messages for WorkTaskItemActivity into UI changes on the thread of the Looper it
 * was created on. A location result uploads a report and opens the execute screen. Codes 5, 6 and
 * 8 show confirm dialogs, code 9 shows one with true as its last argument, and codes 13 to 15
 * replace the task detail list. Any other code is ignored.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.dao.PointInfo;

import java.util.ArrayList;

class ExecuteTaskMessageHandler extends Handler {
    final WorkTaskItemActivity activity;

    ExecuteTaskMessageHandler(WorkTaskItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // location result arrived
            case 1:
                // msg.obj must be a PointInfo; the upload carries the task code along with
                // visitImg and visitImgDesc, and it is started before the icon is hidden, the
                // start text changes and the execute screen opens.
                PointInfo pInfo = (PointInfo) msg.obj;
                this.activity.taskManager.uploadLocationReport(this.activity.task.getCode(), pInfo,
                        this.activity.visitImg, this.activity.visitImgDesc);

                this.activity.topRightIcon.setVisibility(View.INVISIBLE);
                this.activity.startText.setText("继续任务");
                this.activity.startExecuteActivity(true);
                break;
            case 5:
                this.activity.showConfirmDialog("提示", "网络未连接，请检查网络设置后重试", "确定", false);
                break;
            case 6:
                this.activity.showConfirmDialog("提示", "网络信号差，请稍后再试", "确定", false);
                break;
            case 8:
                // Code 8 shows the text carried in msg.obj; a null or empty obj falls back to the
                // same text that code 6 shows.
                String content = (String) msg.obj;
                content = TextUtils.isEmpty(content)?"网络信号差，请稍后再试":content;
                this.activity.showConfirmDialog("提示", content, "确定", false);
                break;
            case 9:
                // Code 9 is the only case that passes true as the last argument; codes 5, 6 and 8
                // pass false.
                this.activity.showConfirmDialog("提示", "撤销成功", "确定", true);
                break;
            // execution detail list loaded
            case 13:
            case 14:
            case 15:
                // Codes 13 to 15 all replace taskDetailList and redraw. msg.obj must be an ArrayList,
                // or the cast throws ClassCastException.
                this.activity.taskDetailList = (ArrayList) msg.obj;
                this.activity.refreshTask();
                break;
        }
    }
}
