/*
 * Runs one upload pass. It empties its temporary zip folder, lists recent files in the given log
 * directories, optionally rotates the logs, packs the files into zip bundles, and hands them to a
 * LogUploader that posts them one after another. The package-visible context and cancelled fields
 * are read by LogUploader, and useAltUrl chooses which endpoint getUploadUrl returns.
 */
package com.talnodex.logutil.upload;

import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogUploadTask {
    private String logDir;
    private String deviceId;
    private LogUploader uploader;

    Context context;
    /**
     * LogUploader reads this flag at start, on each progress callback and after each response to
     * stop the chain.
     */
    boolean cancelled = false;
    private boolean useAltUrl = false;

    public LogUploadTask(String deviceId, String logDir, Context context) {
        this.deviceId = deviceId;
        this.logDir = logDir;
        // 临时压缩目录不存在，则创建
        File dir = new File(logDir);
        // File.mkdir creates only the last path segment, so the parent directory must already
        // exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        this.context = context;

    }

    public void setUseAltUrl(boolean flag) {
        useAltUrl = flag;
    }

    final String getUploadUrl() {
        return useAltUrl ? ApiUrls.getUploadGatherLogUrl() : ApiUrls.getUploadLogUrl();
    }

    public void uploadDirectory(String dir, UploadLogListener listener, boolean rollAll) {
        List<String> dirs = new ArrayList<String>();
        dirs.add(dir);
        uploadFiles(dirs, listener, rollAll);
    }

    public void uploadFiles(List<String> dirList, UploadLogListener listener, boolean rollAll) {
        //每次上传前,清掉tmp目录数据
        LogUploadUtil.deleteFiles(logDir);
        // Files are listed before rotation, so files that Logger.rotateAll creates are not part of
        // this pass's list.
        Map<String, List<File>> allFiles = LogUploadUtil.collectFiles(dirList);
        // 日志文件分类然后压缩,一类一个，最后上传压缩包
        if (rollAll) { //如果支持未上传文件滚动，则先把文件翻转
            Logger.rotateAll();
        }
        // Cancellation is checked once here, before any packing work is done.
        if (cancelled) {
            listener.onCancel();
        } else {
            List<ZipBundle> bundles = LogUploadUtil.packFiles(allFiles, logDir, deviceId);
            if (bundles.size() > 0) {
                startUpload(bundles, listener);
            } else {
                listener.onEmpty();
            }
        }
    }

    private void startUpload(List<ZipBundle> files, UploadLogListener listener) {
        if (files.size() == 0) return;
        uploader = new LogUploader(this, listener, files, deviceId);
        uploader.start();
    }

}
