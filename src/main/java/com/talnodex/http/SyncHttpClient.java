package com.talnodex.http;

/**
 * 同步 HTTP 客户端：请求在调用线程上执行，回调也在该线程上完成
 */
public class SyncHttpClient extends HttpClient {

    @Override
    boolean runsOnCallerThread(ResponseHandler handler) {
        if (handler != null) {
            handler.setUseSynchronousMode(true);
        }
        return true;
    }
}
