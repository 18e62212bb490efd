package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;

/**
 * 上传进度: 589825 shows the upload dialog (with the progress in obj when given); every other
 * message goes to the screen's onMessage.
 */
class UploadProgressHandler extends Handler {
    final DynamicIncreasedActivity activity;

    UploadProgressHandler(DynamicIncreasedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 589825) {
            activity.showDialog("信息上传", msg.obj == null ? "正在上传..." : "正在上传..." + msg.obj);
        } else {
            activity.onMessage(msg);
        }
    }
}
