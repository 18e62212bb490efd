/*
 * Runnable queued on the log worker handler so that UserTrackLogger.upload runs there, in order
 * with earlier log messages.
 */
package com.talnodex.logutil.usertrack;

/**
 * 上传用户行为日志的异步任务。
 */
final class UploadTask implements Runnable {

    final boolean success;
    final UploadCallback callback;

    UploadTask(boolean success, UploadCallback callback) {
        this.success = success;
        this.callback = callback;
    }

    @Override
    public void run() {
        UserTrackLogger.upload(success, callback);
    }

}
