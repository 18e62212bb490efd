/*
 * Uploads requests queued in storage for the current account, on TimedService ticks while
 * uploading is not blocked. onCreate builds a SyncHttpClient on a one-thread pool with retry
 * policy (0, 1000) and a DefaultResponseHandlerFactory; the setters can later swap the factory,
 * pool or client. execute loads every stored RequestInfo, skips fresh online entries and marks the
 * rest offline. It then picks a response handler for each entry and posts it through the shared
 * client.
 */
package com.talnodex.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.entity.RequestInfo;
import com.talnodex.http.HttpClient;
import com.talnodex.http.SyncHttpClient;
import com.talnodex.log.Logger;
import com.talnodex.offline.ResponseHandlerFactory;
import com.talnodex.offline.AbstractOfflineResponseHandler;
import com.talnodex.offline.DefaultResponseHandlerFactory;
import com.talnodex.offline.dao.DefaultRequestDao;
import com.talnodex.offline.handler.NormalResponseHandler;
import com.talnodex.util.PreferenceHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoUploadOfflineService extends TimedService {
    private static final String TAG = "AutoUploadOfflineService";

    /**
     * Created in onCreate, so setThreadPool needs onCreate to have run first.
     */
    private HttpClient httpClient;

    /**
     * If the setter passes null, execute uses NormalResponseHandler for every request.
     */
    private ResponseHandlerFactory mResponseHandlerFactory;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "AutoUploadOfflineService oncreate");
        httpClient = new SyncHttpClient();
        // One core and one maximum thread with an unbounded queue, so the pool runs one task at a
        // time and the rest wait.
        httpClient.setThreadPool(new ThreadPoolExecutor(1, 1, 1,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
        httpClient.setRetryPolicy(0, 1000);
        mResponseHandlerFactory = new DefaultResponseHandlerFactory();
        super.setDeamonService(false);
        super.setIntentRedelivery(false);//发送失败，不需要重传
        super.setStrict(false);//不需要精确时间
    }

    public void setResponseHandlerFactory(ResponseHandlerFactory factory) {
        this.mResponseHandlerFactory = factory;
    }

    public void setThreadPool(ExecutorService threadPool) {
        this.httpClient.setThreadPool(threadPool);
    }

    /**
     * Replaces the client with a new SyncHttpClient and re-applies the retry policy; a pool set
     * earlier through setThreadPool stays with the old client.
     */
    public void setSynchronus() {
        this.httpClient = new SyncHttpClient();
        this.httpClient.setRetryPolicy(0, 1000);
    }

    @Override
    public boolean needDoWork() {
        return !ApiUrls.isUploadBlocked();
    }

    @Override
    public long getTimeInterval() {
        return 3 * 60;
    }

    @Override
    public void execute(Intent intent) {
        try {
            String currentAccount = PreferenceHelper.getCurrentAccount();
            if (!TextUtils.isEmpty(currentAccount)) {

                DefaultRequestDao dao = new DefaultRequestDao(this, currentAccount);
                List<RequestInfo> list = dao.loadAll();

                if (list != null && list.size() > 0) {

                    Logger.info(TAG, "to upload offline data, " + list.size());

                    for (RequestInfo requestParams : list) {
                        //非离线数据且存在半个小时内，这里不上传
                        if (requestParams.getOffline() == 0
                                && System.currentTimeMillis() - requestParams.getTimestamp() < 1000 * 60 * 30) {
                            continue;
                        }
                        // Set to 1 before the handler is created, so the handler receives the
                        // entry already marked offline.
                        requestParams.setOffline(1);

                        AbstractOfflineResponseHandler handler = null;
                        if (mResponseHandlerFactory != null) {
                            handler = mResponseHandlerFactory.createHandler(this.getApplicationContext(), requestParams);
                        }

                        if (handler == null) {
                            handler = new NormalResponseHandler(this.getApplicationContext(), requestParams);
                        }

                        handler.setUsePoolThread(true);
                        //上传
                        httpClient.post(this, requestParams.getUrl(), requestParams.getHttpHeaders(),
                                requestParams.toHttpRequestParams(), requestParams.getContentType(), handler);
                    }
                } else {
                    Logger.info(TAG, "no offline data to upload");
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole run, so entries after the failing one wait for the next
            // tick.
            Logger.error(TAG, "execute AutoUploadOfflineService: " + Log.getStackTraceString(e));
        }
    }
}
