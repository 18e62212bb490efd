package com.talnodex.logutil.upload;

/**
 * 日志上传的进度与结果
 */
public interface UploadLogListener {

    void onSuccess();

    void onFailure();

    void onCancel();

    /** 没有可上传的日志 */
    void onEmpty();

    void onProgress(long current, long total);
}
