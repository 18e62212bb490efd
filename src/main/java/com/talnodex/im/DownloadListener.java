package com.talnodex.im;

/**
 * @ClassName: DownloadListener
 * @Description: 文件下载结果回调
 */
public interface DownloadListener {
    /**
     * @Title: onResult
     * @Description: 下载结果通知
     */
    void onResult(int result);
}
