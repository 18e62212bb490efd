package com.talnodex.logutil.upload;

import java.io.File;
import java.util.List;

/**
 * 一个压缩包及其中的日志文件
 */
class ZipBundle {
    final File file;
    final List<File> entries;

    ZipBundle(File file, List<File> entries) {
        this.file = file;
        this.entries = entries;
    }

    /**
     * 上传成功后删除压缩包和其中的日志文件
     */
    void deleteUploadedLogs() {
        for (File log : entries) {
            if (log.exists()) {
                log.delete();
            }
        }
        if (file.exists()) {
            file.delete();
        }
    }
}
