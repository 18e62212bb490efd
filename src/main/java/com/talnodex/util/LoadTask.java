package com.talnodex.util;

import android.os.Handler;
import android.os.Looper;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;
import com.talnodex.http.SyncHttpClient;
import com.talnodex.http.TextResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Executor;

import org.apache.http.Header;

/**
 * 名片识别任务：上传图片到识别接口，返回 vcf 文本。识别期间以 ProgressThread 模拟进度，
 * 进度走完仍无结果按超时处理。结果、进度在主线程交给 SingleTaskRunner 的监听者。
 */
class LoadTask {
    /** 进度走完（超时）的时间 */
    private static final int TIMEOUT_MS = 30 * 1000;

    final SingleTaskRunner runner;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    volatile boolean cancelRequested = false;
    volatile boolean stopRequested = false;
    float progress = 0;
    private volatile boolean cancelled = false;
    private String result;
    private FailureType failure;

    LoadTask(SingleTaskRunner runner) {
        this.runner = runner;
    }

    void executeOnExecutor(Executor executor, final String... paths) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recognize(paths[0]);
            }
        });
    }

    void cancel(boolean mayInterrupt) {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    /**
     * -1 表示进度已走完而识别未返回：按超时失败
     */
    void publishProgress(final int value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (value == -1) {
                    cancelled = true;
                    runner.listener.onError(FailureType.TIMEOUT);
                } else {
                    runner.listener.onProgress(value);
                }
            }
        });
    }

    private void recognize(String imagePath) {
        new ProgressThread(this, TIMEOUT_MS, 0, 99, true, new CancelCallback(this)).start();
        RequestParams params = new RequestParams();
        try {
            params.addFile("file", new File(imagePath));
        } catch (FileNotFoundException e) {
            finish(null, FailureType.FAIL);
            return;
        }
        new SyncHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getCardScanningUrl(), params,
                new TextResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (responseString == null || responseString.trim().length() == 0) {
                            failure = FailureType.FAIL;
                        } else {
                            result = responseString;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        failure = statusCode == 0 ? FailureType.NETWORK : FailureType.FAIL;
                    }
                });
        finish(result, failure);
    }

    private void finish(final String vcf, final FailureType type) {
        stopRequested = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || cancelRequested) {
                    return;
                }
                cancelled = true;
                if (type != null) {
                    runner.listener.onError(type);
                } else {
                    runner.listener.onProgress(100);
                    runner.listener.onSuccess(vcf);
                }
            }
        });
    }
}
