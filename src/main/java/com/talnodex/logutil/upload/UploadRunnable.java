package com.talnodex.logutil.upload;

import java.util.List;

/**
 * 在后台线程中滚动、打包并上传各日志目录
 */
class UploadRunnable implements Runnable {
    final LogUploadTask task;
    final List<String> dirList;
    final UploadLogListener listener;

    UploadRunnable(LogUploadTask task, List<String> dirList, UploadLogListener listener) {
        this.task = task;
        this.dirList = dirList;
        this.listener = listener;
    }

    @Override
    public void run() {
        task.uploadFiles(dirList, listener, true);
    }
}
