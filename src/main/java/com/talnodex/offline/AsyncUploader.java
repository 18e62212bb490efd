/*
 * Saves each outgoing request through a RequestDao, then sends it over HttpClient with a response
 * handler that later deletes or flags that saved record. uploadAsync and uploadSync build a
 * RequestInfo and pass it to dispatch. dispatch picks a handler from the factory, or falls back to
 * NormalResponseHandler, and sets its synchronous mode before upload saves and sends. A request is
 * sent only after its save succeeds, and the optional listener is told about each saved record
 * before it is sent.
 */
package com.talnodex.offline;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.RequestInfo;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.offline.dao.DefaultRequestDao;
import com.talnodex.offline.dao.RequestDao;
import com.talnodex.offline.handler.NormalResponseHandler;

public class AsyncUploader {
    private Context context;
    private ResponseHandlerFactory handlerFactory;
    private HttpClient httpSender;
    private RequestDao requestDao;
    private UploadListener uploadListener;

    public AsyncUploader(Context context) {
        this(context, new DefaultResponseHandlerFactory());
    }

    public AsyncUploader(Context context, ResponseHandlerFactory handlerFactory) {
        // The default wiring uses the HttpClient returned by SOSApplication.getAppManager() and a
        // DAO for the current account.
        this(context, SOSApplication.getAppManager(), new DefaultRequestDao(context.getApplicationContext()),
                handlerFactory);
    }

    public AsyncUploader(Context context, HttpClient httpClient, RequestDao requestDao, ResponseHandlerFactory handlerFactory) {
        // Only the application context is kept, so the handlers and DAO created later do not hold
        // the caller's own context.
        this.context = context.getApplicationContext();
        // A null client or DAO is replaced with a fresh instance; a null factory is allowed and is
        // handled in dispatch.
        if (httpClient == null) {
            this.httpSender = new HttpClient();
        } else {
            this.httpSender = httpClient;
        }
        if (requestDao == null) {
            this.requestDao = new DefaultRequestDao(this.context);
        } else {
            this.requestDao = requestDao;
        }
        this.handlerFactory = handlerFactory;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 实际的上传分发
     *
     * @param requestInfo 请求实体
     * @param handler     请求回调句柄
     * @return 请求ID
     */
    public int upload(RequestInfo requestInfo, AbstractOfflineResponseHandler handler) {
        // Saving first gives the record the ID that the handler and the return value use. If the
        // save fails, nothing is sent and -1 is returned.
        if (requestDao.save(requestInfo)) {
            if (uploadListener != null) {
                uploadListener.onRequestSaved(requestInfo.getId(), requestInfo.getFunction(), requestInfo.getRequestData());
            }
            // A null handler here gets a NormalResponseHandler in its default mode, since only
            // dispatch sets the synchronous flag.
            if (handler == null) {
                handler = new NormalResponseHandler(context, requestInfo);
            }
            Logger.info("AsyncUploadUtils", "to upload: " + requestInfo);
            httpSender.sendRequest(context, requestInfo.getUrl(), requestInfo.getHttpHeaders(), requestInfo
                    .toHttpRequestParams(), requestInfo.getContentType(), handler);
            // In asynchronous mode this ID is returned before any response arrives.
            return requestInfo.getId();
        }
        Logger.info("AsyncUploadUtils", "save request fail: " + requestInfo);
        return -1;
    }

    /**
     * 分发HTTP请求
     *
     * @param requestInfo 请求实体
     * @param useSync     是否采用同步请求
     * @param handler     请求回调句柄
     * @return 请求ID
     */
    private int dispatch(RequestInfo requestInfo, boolean useSync, AbstractOfflineResponseHandler handler) {
        // Handler precedence is an explicit handler first, then the factory, then
        // NormalResponseHandler when the factory is absent or returns null.
        if (handler == null && handlerFactory != null) {
            handler = handlerFactory.createHandler(context, requestInfo);
        }
        if (handler == null) {
            handler = new NormalResponseHandler(context, requestInfo);
        }
        // The flag is set on whichever handler was chosen above, before upload hands that handler
        // to the client.
        handler.setUseSynchronousMode(useSync);
        return upload(requestInfo, handler);
    }

    /**
     * 使用默认的回调句柄进行上传分发
     *
     * @param requestInfo 请求实体
     * @param useSync     是否采用同步请求
     * @return 请求ID
     */
    private int dispatchDefault(RequestInfo requestInfo, boolean useSync) {
        return dispatch(requestInfo, useSync, null);
    }

    /**
     * 创建请求并异步上传（非阻塞）
     *
     * @param url      请求地址
     * @param function 功能号
     * @param params   请求参数
     * @return 请求ID
     */
    public int uploadAsync(String url, String function, RequestParams params) {
        RequestInfo requestInfo = new RequestInfo(url, function, params);
        // false selects the non-blocking mode for the handler.
        return dispatchDefault(requestInfo, false);
    }

    /**
     * 创建请求并同步上传（阻塞）
     *
     * @param url      请求地址
     * @param function 功能号
     * @param params   请求参数
     * @return 请求ID
     */
    public int uploadSync(String url, String function, RequestParams params) {
        RequestInfo requestInfo = new RequestInfo(url, function, params);
        // true selects the blocking mode for the handler.
        return dispatchDefault(requestInfo, true);
    }

}
