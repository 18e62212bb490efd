/*
 * Uploads zip bundles one at a time as multipart POSTs and passes progress and outcome to the
 * listener. The class is its own response handler: each success advances index and posts the next
 * bundle, and success on the last bundle reports onSuccess. Progress adds up across bundles
 * against a total fixed at construction. Failure and cancellation delete the temporary zips. The
 * task's cancelled flag is checked at start, on each progress callback and after each response.
 */
package com.talnodex.logutil.upload;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppInfoUtil;
import com.talnodex.http.HttpClient;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.util.DeviceInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.http.Header;

/**
 * 日志文件上传任务
 */
class LogUploader extends JsonResponseHandler {
    private UploadLogListener callback;
    private HttpClient httpClient = SOSApplication.getAppManager();
    /**
     * totalBytes is the summed zip size at construction, and uploadedBytes holds the sizes of the
     * bundles already finished.
     */
    private long totalBytes;
    private long uploadedBytes;
    private List<ZipBundle> files;
    private int index;
    private String deviceId;
    private RequestHandle requestHandle;
    final LogUploadTask task;

    public LogUploader(LogUploadTask task, UploadLogListener callback, List<ZipBundle> files, String deviceId) {
        this.task = task;
        this.callback = callback;
        this.files = files;
        // totalSize reads files, so this line must come after the files assignment.
        totalBytes = totalSize();
        uploadedBytes = 0;
        this.deviceId = deviceId;
    }

    private long totalSize() {
        long totalSize = 0;
        for (ZipBundle bundle : files) {
            totalSize += bundle.file.length();
        }
        return totalSize;
    }

    public void start() {
        if (task.cancelled) {
            callback.onCancel();
        } else {
            index = 0;
            try {
                uploadCurrent();
            } catch (Exception e) {
                callback.onFailure();
            }
        }
    }

    public void uploadCurrent()
            throws FileNotFoundException {
        // index is set to 0 by start and raised by onSuccess only while more bundles remain, so it
        // stays within range.
        ZipBundle bundle = files.get(index);
        Logger.info("LogUploader", "开始上传" + bundle.file.getName());
        RequestParams params = buildParams(bundle.file);
        // The deviceId travels both in the query string and as a form field.
        String url = task.getUploadUrl() +
                "?deviceId=" + deviceId;
        Logger.info("LogUploader", "url:" + url + ",param:" + params.toString());
        // The handle is kept so cancelUpload can abort the request in flight; this object receives
        // the response callbacks.
        requestHandle = httpClient.post(task.context, url, params, this);
    }

    /**
     * Reached from onProgress once the task is cancelled. It deletes every bundle's zip, including
     * those already sent, and the exists check skips the ones already gone.
     */
    public void cancelUpload() {
        // 终止上传线程，避免继续占用带宽
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        deleteZipFiles();
        callback.onCancel();
    }

    private void deleteZipFiles() {
        for (ZipBundle bundle : files) {
            if (bundle.file.exists()) {
                bundle.file.delete();
            }
        }
    }

    private RequestParams buildParams(File file) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        // Forces multipart so that the text fields and the zip go in a single multipart body.
        params.setForceMultipartEntity(true);

        params.put("deviceId", deviceId);
        params.put("channel", AppInfoUtil.getChannelName(task.context));
        params.put("version", AppInfoUtil.getVersionName(task.context));
        params.put("tid", DeviceInfo.getTerminalId(task.context));
        params.addFile("file", file);
        return params;
    }

    @Override
    public boolean isDemo() {
        return false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        StringBuilder sb = new StringBuilder();
        sb.append("上传失败:");
        sb.append("statusCode:")
                .append(statusCode).append(" response:")
                .append(responseString).append(" exception:" + e.getMessage());
        Logger.info("LogUploader", sb.toString());

        // All zips are deleted, including unsent ones. Source logs are touched only in onSuccess
        // through deleteUploadedLogs.
        deleteZipFiles();
        Logger.info("LogUploader", "删除临时生成的zip文件");
        if (task.cancelled) {
            callback.onCancel();
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        StringBuilder sb = new StringBuilder();
        sb.append("statusCode:")
                .append(statusCode)
                .append(" response:")
                .append(responseString);
        Logger.info("LogUploader", sb.toString());
        ZipBundle bundle = files.get(index);
        Logger.info("LogUploader", "上传" + bundle.file.getName() + "完成");
        // The size is read before deleteUploadedLogs, because File.length returns 0 once a file is
        // gone.
        long fileSize = bundle.file.length();
        bundle.deleteUploadedLogs();
        Logger.info("LogUploader", "删除临时生成的zip文件和已上传的log文件");
        if (task.cancelled) {
            deleteZipFiles();
            callback.onCancel();
        } else if (index < files.size() - 1) {
            index++;
            // Only finished bundles are added here; progress within the current bundle comes from
            // count in onProgress.
            uploadedBytes += fileSize;
            try {
                uploadCurrent();
            } catch (Exception e) {
                callback.onFailure();
            }
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void onProgress(int count, int total) {
        if (task.cancelled) {
            cancelUpload();
        } else if (count <= total) {
            long currentProgress = uploadedBytes + count;
            if (currentProgress >= totalBytes) {
                currentProgress = totalBytes;
            }
            callback.onProgress(currentProgress, totalBytes);
        }
    }
}
