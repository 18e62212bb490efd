package com.talnodex.http;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 异步 HTTP 客户端：请求在线程池中执行，结果交给 ResponseHandler（默认在主线程回调）。
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected final OkHttpClient client = new OkHttpClient();
    private ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpClient");
            t.setDaemon(true);
            return t;
        }
    });
    private int maxRetries = 1;
    private int retryDelay = 1500;
    private final Map<RequestHandle, Object> activeHandles =
            Collections.synchronizedMap(new IdentityHashMap<RequestHandle, Object>());

    public HttpClient() {
        setTimeouts(10 * 1000, 30 * 1000);
    }

    /**
     * 拼出 GET 请求地址：url?k1=v1&k2=v2。encode 为 true 时参数值做 URL 编码
     */
    public static String buildRequest(boolean encode, String url, RequestParams params) {
        if (params == null) {
            return url;
        }
        String query;
        if (encode) {
            query = params.getParamString();
        } else {
            query = params.toString();
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public void setTimeouts(int connectTimeoutMs, int readTimeoutMs) {
        client.setConnectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS);
        client.setReadTimeout(readTimeoutMs, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(readTimeoutMs, TimeUnit.MILLISECONDS);
    }

    public void setThreadPool(ExecutorService threadPool) {
        this.threadPool = threadPool;
    }

    public void setExecutor(ExecutorService executor) {
        setThreadPool(executor);
    }

    /**
     * @param retries 可重发请求失败后的重试次数
     * @param delayMs 两次重试的间隔
     */
    public void setRetryPolicy(int retries, int delayMs) {
        this.maxRetries = retries;
        this.retryDelay = delayMs;
    }

    public RequestHandle post(Context context, String url, RequestParams params, ResponseHandler handler) {
        return post(context, url, null, params, null, handler);
    }

    public RequestHandle post(Context context, String url, Header[] headers, RequestParams params,
                              String contentType, ResponseHandler handler) {
        Request.Builder builder = new Request.Builder().url(url).tag(context);
        addHeaders(builder, headers);
        builder.post(buildBody(params, contentType, handler));
        return execute(builder.build(), params != null && params.isRepeatable(), handler, context);
    }

    /**
     * 以给定正文（如 JSON 文本的 StringEntity）提交；contentType 为空时取正文自带的类型
     */
    public RequestHandle post(Context context, String url, HttpEntity entity, String contentType,
                              ResponseHandler handler) {
        byte[] body;
        try {
            body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
        } catch (IOException e) {
            body = new byte[0];
        }
        String type = contentType;
        if (type == null && entity != null && entity.getContentType() != null) {
            type = entity.getContentType().getValue();
        }
        MediaType mediaType = MediaType.parse(type != null ? type : "text/plain; charset=utf-8");
        Request.Builder builder = new Request.Builder().url(url).tag(context)
                .post(RequestBody.create(mediaType, body));
        return execute(builder.build(), true, handler, context);
    }

    public RequestHandle sendRequest(Context context, String url, RequestParams params, ResponseHandler handler) {
        return post(context, url, params, handler);
    }

    public RequestHandle sendRequest(Context context, String url, Header[] headers, RequestParams params,
                                     String contentType, ResponseHandler handler) {
        return post(context, url, headers, params, contentType, handler);
    }

    public RequestHandle send(Context context, String url, RequestParams params, ResponseHandler handler) {
        return post(context, url, params, handler);
    }

    public RequestHandle request(Context context, String url, RequestParams params, ResponseHandler handler) {
        return post(context, url, params, handler);
    }

    public RequestHandle requestAsync(Context context, String url, RequestParams params, ResponseHandler handler) {
        return post(context, url, params, handler);
    }

    public RequestHandle sendDataRequest(Context context, String url, RequestParams params, ResponseHandler handler) {
        return post(context, url, params, handler);
    }

    public RequestHandle postIm(Context context, String url, RequestParams params, ResponseHandler handler) {
        return post(context, url, params, handler);
    }

    public RequestHandle get(Context context, String url, ResponseHandler handler) {
        return get(context, url, null, handler);
    }

    public RequestHandle get(Context context, String url, RequestParams params, ResponseHandler handler) {
        Request.Builder builder = new Request.Builder().url(buildRequest(true, url, params)).tag(context).get();
        return execute(builder.build(), true, handler, context);
    }

    /**
     * 取消由该 context 发起的全部请求
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        synchronized (activeHandles) {
            for (Map.Entry<RequestHandle, Object> e : activeHandles.entrySet()) {
                if (e.getValue() == context) {
                    e.getKey().cancelled = true;
                }
            }
        }
        client.cancel(context);
    }

    private static void addHeaders(Request.Builder builder, Header[] headers) {
        if (headers != null) {
            for (Header h : headers) {
                builder.header(h.getName(), h.getValue());
            }
        }
    }

    private RequestBody buildBody(RequestParams params, String contentType, final ResponseHandler handler) {
        if (params == null) {
            params = new RequestParams();
        }
        if (params.isJsonStreamer()) {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
            MediaType type = contentType != null ? MediaType.parse(contentType) : JSON;
            return RequestBody.create(type, json.toString());
        }
        if (params.isMultipart()) {
            MultipartBuilder mb = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                mb.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, UploadFile> e : params.getFiles().entrySet()) {
                UploadFile f = e.getValue();
                String type = f.contentType;
                if (type == null) {
                    type = URLConnection.guessContentTypeFromName(f.file.getName());
                }
                if (type == null) {
                    type = "application/octet-stream";
                }
                mb.addFormDataPart(e.getKey(), f.file.getName(), RequestBody.create(MediaType.parse(type), f.file));
            }
            return new ProgressBody(mb.build(), handler);
        }
        FormEncodingBuilder fb = new FormEncodingBuilder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            fb.add(e.getKey(), e.getValue());
        }
        return fb.build();
    }

    private RequestHandle execute(final Request request, final boolean repeatable, final ResponseHandler handler,
                                  Object tag) {
        final RequestHandle handle = new RequestHandle(tag);
        activeHandles.put(handle, tag);
        Runnable task = new Runnable() {
            public void run() {
                try {
                    HttpClient.this.run(request, repeatable, handler, handle);
                } finally {
                    activeHandles.remove(handle);
                }
            }
        };
        if (runsOnCallerThread(handler)) {
            task.run();
        } else {
            handle.future = threadPool.submit(task);
        }
        return handle;
    }

    /**
     * 同步模式的回调（且不要求线程池）在调用线程上执行请求
     */
    boolean runsOnCallerThread(ResponseHandler handler) {
        return handler != null && handler.getUseSynchronousMode() && !handler.getUsePoolThread();
    }

    void run(Request request, boolean repeatable, ResponseHandler handler, RequestHandle handle) {
        int tries = 0;
        while (true) {
            if (handle.cancelled) {
                handle.finished = true;
                return;
            }
            Call call = client.newCall(request);
            handle.call = call;
            try {
                Response response = call.execute();
                byte[] body = response.body().bytes();
                handle.finished = true;
                if (handle.cancelled || handler == null) {
                    return;
                }
                Header[] headers = toHeaders(response.headers());
                if (response.isSuccessful()) {
                    handler.sendSuccess(response.code(), headers, body);
                } else {
                    handler.sendFailure(response.code(), headers, body,
                            new IOException("HTTP " + response.code() + " " + response.message()));
                }
                return;
            } catch (IOException e) {
                if (!handle.cancelled && repeatable && tries < maxRetries) {
                    tries++;
                    try {
                        Thread.sleep(retryDelay);
                    } catch (InterruptedException ie) {
                        handle.finished = true;
                        return;
                    }
                    continue;
                }
                handle.finished = true;
                if (!handle.cancelled && handler != null) {
                    handler.sendFailure(0, null, null, e);
                }
                return;
            }
        }
    }

    private static Header[] toHeaders(Headers headers) {
        List<Header> list = new ArrayList<Header>();
        for (int i = 0; i < headers.size(); i++) {
            list.add(new BasicHeader(headers.name(i), headers.value(i)));
        }
        return list.toArray(new Header[list.size()]);
    }

    /**
     * 上传正文时按已写出的字节数回调 onProgress
     */
    static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ResponseHandler handler;

        ProgressBody(RequestBody body, ResponseHandler handler) {
            this.body = body;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (handler != null) {
                        handler.sendProgress((int) written, (int) total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
        }
    }
}
