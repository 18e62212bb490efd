/*
 * Turns request results for WorkTaskNewActivity into option dialogs. Progress is dismissed first
 * for every message, including codes no case handles. Codes 5 and 6 show fixed error text, and
 * code 8 shows msg.obj, or the code 6 text when msg.obj is null or empty. Codes 7 and 9 show their
 * own text with true as the last argument, while the others pass false.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class WorkTaskNewMessageHandler extends Handler {
    final WorkTaskNewActivity activity;

    WorkTaskNewMessageHandler(WorkTaskNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.dissmissProgress();
        int tag = msg.what;
        switch (tag) {
            case 5:
                this.activity.showOptionDialog("提示", "网络未连接，请检查网络设置后重试",
                        "确定", false);
                break;
            case 6:
                this.activity.showOptionDialog("提示", "网络信号差，请稍后再试", "确定", false);
                break;
            case 8:
                String content = (String) msg.obj;
                content = TextUtils.isEmpty(content)?"网络信号差，请稍后再试":content;
                this.activity.showOptionDialog("提示",content, "确定", false);
                break;
            case 7:
                this.activity.showOptionDialog("提示", "提交成功", "确定", true);
                break;
            case 9:
                this.activity.showOptionDialog("提示", "删除成功", "确定", true);
                break;
        }
    }
}
