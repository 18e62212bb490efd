/*
 * Adapts the upload library's listener to the user-track worker. Failure, cancel, success and
 * empty results all post MSG_SUCCESS carrying the stored callback. The worker therefore empties
 * the log file, resets the uploading flag and calls the callback for every outcome, failures
 * included. Progress reports are ignored.
 */
package com.talnodex.logutil.usertrack;

import com.talnodex.log.Logger;
import com.talnodex.logutil.upload.UploadLogListener;

final class UploadListener implements UploadLogListener {

    final UploadCallback callback;

    UploadListener(UploadCallback callback) {
        this.callback = callback;
    }

    private void notifyResult(boolean success) {
        // Posting moves completion handling onto the worker thread, so it cannot overlap with
        // buffering or flushing.
        UserTrackLogger.logHandler.obtainMessage(LogHandler.MSG_SUCCESS, callback).sendToTarget();
        if (!success) {
            Logger.warn("UserTrack", "用户日志上传失败，原日志清空");
        }
    }

    @Override
    public void onFailure() {
        notifyResult(false);
    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onCancel() {
        notifyResult(false);
    }

    @Override
    public void onSuccess() {
        notifyResult(true);
    }

    @Override
    public void onEmpty() {
        notifyResult(true);
    }
}
