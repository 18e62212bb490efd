/*
 * Downloads one URL into saveDir/fileName on a background thread and reports the outcome through a
 * DownloadListener. start hands a DownloadTask to a cached thread pool made per instance. The task
 * calls back into download, which streams the body into the file, logs progress at each new
 * mebibyte and calls onResult with 1 on success or 401 on failure. downloadedBytes, lastMegabyte
 * and failed are never reset, so a second start continues from the earlier totals and a prior
 * failure.
 */
package com.talnodex.im;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName: ImDownloader
 * @Description: 实现下载
 */
public class ImDownloader {
    private String saveDir;

    private String fileName;

    private URL url;

    private long downloadedBytes; // 已经下载完成大小

    private ExecutorService executor;

    private Context context;

    private DownloadListener listener;

    private boolean failed = false;

    private Runnable worker;

    /**
     * Empty arguments are only logged. A malformed url leaves url null; download then throws
     * inside its try and reports the error code.
     */
    public ImDownloader(DownloadListener listener, Context context, String url, String saveDir, String fileName) {
        // 检查参数
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(fileName)) {
            Logger.error("IMDownloadThread", "下载地址为空或文件地址或名称为空，不能执行下载");
        }

        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        this.listener = listener;
        // Holds the application context instead of the caller's.
        this.context = context.getApplicationContext();
        this.saveDir = saveDir;
        this.fileName = fileName;
        worker = new DownloadTask(this);

        executor = Executors.newCachedThreadPool();
    }

    // 启动下载
    public void start() {
        // Only queues the work; the result arrives later on a pool thread through the listener.
        if (context != null && executor != null) {
            executor.execute(worker);
        }
    }

    /**
     * Mebibyte count last seen by reportProgress; -1 makes the first chunk log.
     */
    int lastMegabyte = -1;

    /**
     * @Title: download
     * @Description: 下载具体实现
     */
    final void download() {
        long start = System.currentTimeMillis();

        RandomAccessFile raf = null;
        InputStream is = null;
        try {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.setRequestMethod("GET");
            con.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");

            con.setRequestProperty("Accept-Language", "zh-CN");

            con.setRequestProperty("Referer", url.toString());
            con.setRequestProperty("Charset", "UTF-8");
            // A range from byte 0 asks for the whole body, so the server may answer 200 or 206;
            // both are accepted.
            con.setRequestProperty("Range", "bytes=" + 0 + "-");
            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.connect();

            int code = con.getResponseCode();
            // Any other status, e.g. 404, sets failed and returns; the finally block still reports
            // the error.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                Logger.error("IMDownloadThread", "服务端无响应，responseCode=" + code);
                Logger.error("IMDownloadThread", url.toString());
                failed = true;
                return;
            }

            is = con.getInputStream();
            byte[] data = new byte[3 * 1024];
            // "rwd" writes file content to storage on every write. Any existing file is emptied
            // first, then written from offset 0.
            raf = new RandomAccessFile(new File(saveDir, fileName), "rwd");
            // Empties any existing file so a shorter download leaves no old bytes at the end.
            raf.setLength(0);
            int size;
            while ((size = is.read(data, 0, data.length)) != -1) {
                raf.write(data, 0, size);
                downloadedBytes += size;
                reportProgress(downloadedBytes);
            }
        } catch (Exception e) {
            Logger.error("IMDownloadThread", "下载失败");
            Logger.error("IMDownloadThread", String.valueOf(url));
            e.printStackTrace();
            failed = true;
        } finally {
            // The finally block runs after a return or an exception, so the listener is called
            // once per download call, before the streams are closed.
            if (failed) {
                notifyResult(ERROR_GENERAL);
            } else {
                notifyResult(SUCCESS);
                long end = System.currentTimeMillis();
                // Whole seconds by integer division: 2500 ms logs 2.
                Logger.error("IMDownloadThread", "Total Time = " + (end - start) / 1000);
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void reportProgress(long progress) {
        // Whole mebibytes: 3,145,728 bytes gives 3. With 3 KiB reads, many reads share one value,
        // so only the read that reaches a new value is logged.
        int megabyte = (int) (progress / (1024 * 1024));
        if (lastMegabyte != megabyte) {
            Logger.info("IMDownloadThread", Thread.currentThread().getName() + " progress=" + progress);
        }
        lastMegabyte = megabyte;
    }

    private void notifyResult(int result) {
        if (null != listener) {
            listener.onResult(result);
        }
    }

    /**
     * Result code passed to onResult when the body was fully written.
     */
    private static final int SUCCESS = 1;

    /**
     * Result code passed to onResult for a bad status or any exception.
     */
    private static final int ERROR_GENERAL = 401;
}
