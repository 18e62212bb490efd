/*
 * Turns upload events into messages on the activity's progressHandler, which UploadLogHandler
 * processes on its own looper. In those messages, what 0 means no logs, 1 success, 2 failure, and
 * 3 progress carrying a {current, max} array.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.log.Logger;
import com.talnodex.logutil.upload.UploadLogListener;

class UploadLogCallback implements UploadLogListener {
    final UploadLogActivity activity;

    UploadLogCallback(UploadLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Logger.debug(UploadLogActivity.TAG, "上传日志成功");
        Message msg = activity.progressHandler.obtainMessage();
        msg.what = 1;
        activity.progressHandler.sendMessage(msg);
    }

    @Override
    public void onProgress(long current, long max) {
        // The ratio is only logged, and the handler receives the raw counts; e.g. 512 of 2048 logs
        // 0.25.
        Logger.debug(UploadLogActivity.TAG, "上传百分比:" + current * 1.0 / max);
        Message msg = activity.progressHandler.obtainMessage();
        msg.what = 3;
        msg.obj = new long[]{current, max};
        activity.progressHandler.sendMessage(msg);
    }

    @Override
    public void onEmpty() {
        Logger.debug(UploadLogActivity.TAG, "没有日志");
        Message msg = activity.progressHandler.obtainMessage();
        msg.what = 0;
        activity.progressHandler.sendMessage(msg);
    }

    @Override
    public void onFailure() {
        Logger.debug(UploadLogActivity.TAG, "上传日志失败");
        Message msg = activity.progressHandler.obtainMessage();
        msg.what = 2;
        activity.progressHandler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        // Cancellation is only logged; no message is posted, so the screen gets no update for it.
        Logger.debug(UploadLogActivity.TAG, "日志上传被取消");
    }
}
