package com.talnodex.http;

import java.io.File;

/**
 * 待上传的文件参数
 */
public class UploadFile {
    public final File file;
    public final String contentType;

    public UploadFile(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }
}
