/*
 * Callback run on the log worker thread when an upload request ends, whatever its outcome.
 */
package com.talnodex.logutil.usertrack;

/**
 * 上传用户行为日志完成的回调.
 */
public interface UploadCallback {
    void onSuccess();
}
