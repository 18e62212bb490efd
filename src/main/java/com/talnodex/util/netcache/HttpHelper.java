/*
 * Wraps one lazily created OkHttpClient that every request shares, and layers FileCache on top of
 * JSON fetches. Each fetch builds a request with a client-version header, tags it with the
 * caller's task, runs it synchronously and returns the body text or a parsed entity. fetchObject
 * and fetchApiResult try the cache first and may afterwards store the parsed result in the
 * background. cancelRequests uses the same tag, which lets a cancelled RetryTask stop its calls.
 * Every fetch blocks the calling thread, so callers run them from a background task.
 */
package com.talnodex.util.netcache;

import android.os.AsyncTask;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppInfoUtil;
import com.talnodex.entity.GroupedResult;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.StreamReaderUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Requests are tagged so that they can be cancelled together with their task.
 */
 public class HttpHelper {
    static String placeholder ="";
    private static HttpHelper instance = null;



    private HttpHelper() {
        // Timeouts are 60 s to connect and 30 s each for writes and reads.
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(1 * 60, TimeUnit.SECONDS);
            client.setWriteTimeout(30, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
        }

    }

    private static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    private OkHttpClient client;
    public OkHttpClient getClient() {
        return client;
    }

    public static Request.Builder newRequestBuilder(){
        Request.Builder requestBuilder = new Request.Builder();
        String versionName = AppInfoUtil.getVersionName(SOSApplication.getAppContext());
        // For example, version name 2.3 sends the header clientVersion: A_2.3.
        requestBuilder.header("clientVersion", "A_"+ versionName);
        return requestBuilder;

    }

    public static void cancelRequests(Object requestTag) {
        OkHttpClient contextClient = HttpHelper.getInstance().getClient();
        // Cancels the shared client's calls tagged with this object, so it must be the same object
        // passed as requestTag to the fetch.
        contextClient.cancel(requestTag);

    }





    public static  String fetchText(Object requestTag,String url) throws IOException {
        Request request = newRequestBuilder().url(url).tag(requestTag).build();
        OkHttpClient contextClient = HttpHelper.getInstance().getClient();
        // execute blocks until the response arrives; a non-2xx status returns null rather than
        // throwing.
        Response response = contextClient.newCall(request).execute();
        if (response.isSuccessful()) {
            InputStream istream = response.body().byteStream();
            return StreamReaderUtil.readStreamToString(istream);
        }
        return null;
    }

    /**
     * request server ,parsing response as Entity;
     * @param requestTag  request cancel tag
     * @param from  request id used to look up the cache expiry
     * @throws IOException
     * @throws JSONException
     */
    public static <T> T fetchObject(AsyncTask requestTag,String url, String from, Class<T> clazz, boolean isNeedAttachment) throws IOException, JSONException {
        String key = FileCache.cacheKey(url);
        long expiryMillis=FileCache.getExpiryMillis(from);
        // A cached value is returned without touching the network; null means a miss or an expired
        // entry.
        T detail = (T) FileCache.readCacheIfValid(key,expiryMillis, from);
        if (detail != null) {
            return detail;
        }
        Request request = newRequestBuilder().url(url).tag(requestTag).build();
       OkHttpClient contextClient = HttpHelper.getInstance().getClient();
        Response response = contextClient.newCall(request).execute();

        if (response.isSuccessful()) {
            String json= StreamReaderUtil.readStreamToString(response.body().byteStream());
            T t=JsonUtils.parseFirstFromData(json,clazz,isNeedAttachment);
            // Stores only when the expiry allows it: syncDaily (3,600,000) passes via > -1,
            // report_visit (-2) passes only when DateUtils2.isAfterHour(6) returns true, and an
            // unknown id (-1) is never stored.
            if(((expiryMillis==-2)&&DateUtils2.isAfterHour(6))||expiryMillis>-1){
                if(t!=null) {
                    FileCache.writeToFileAsync((Serializable) t, key);
                }
            }
            return t;
        }
        return  null;
    }

    public static  GroupedResult fetchApiResult(AsyncTask requestTag,String url,String from, Class[] clazz, String[] requireFields) throws IOException, JSONException {
        // Same as the full overload with isNeedAttachment set to true.
        return fetchApiResult(requestTag,url,from,clazz,requireFields,true);
    }

    /**
     * request server ,parsing response as Entity;
     * @param requestTag  request cancel tag
     * @param from  request id used to look up the cache expiry
     * @param clazz  entity type
     * @param requireFields  parse and only need Fields
     * @throws IOException
     * @throws JSONException
     */
    public static  GroupedResult fetchApiResult(AsyncTask requestTag, String url, String from, Class[] clazz, String[] requireFields, boolean isNeedAttachment) throws IOException, JSONException {

        String key = FileCache.cacheKey(url);
        GroupedResult rst = null;
        long expiryMillis=FileCache.getExpiryMillis(from);
        // The cast relies on entries under this key having been stored as a GroupedResult, as this
        // method does.
        rst = (GroupedResult) FileCache.readCacheIfValid(key,expiryMillis,from);
        if(rst!=null){
            return  rst;
        }

        Request request = newRequestBuilder().url(url).tag(requestTag).build();
        OkHttpClient contextClient = HttpHelper.getInstance().getClient();
        Response response = contextClient.newCall(request).execute();
        if (response.isSuccessful()) {
            InputStream istream = response.body().byteStream();
            String json = StreamReaderUtil.readStreamToString(istream);
            rst = JsonUtils.parseEntityLists(json, clazz, requireFields, isNeedAttachment);

            if(((expiryMillis==-2)&&DateUtils2.isAfterHour(6))||expiryMillis>-1){
                // A result with a null map is returned but not cached.
                if(rst!=null&&rst.getMap()!=null) {
                    FileCache.writeToFileAsync(rst, key);
                }
            }

        }

        // Stays null when the response was not successful.
        return rst;
    }



    /**
     * Calls that pass an AsyncTask pick this overload over the Object one as the more specific
     * match; both behave the same.
     */
    public static String fetchText(AsyncTask requestTag,String url) throws IOException {
        Request request = newRequestBuilder().url(url).tag(requestTag).build();
        OkHttpClient contextClient = HttpHelper.getInstance().getClient();
        Response response = contextClient.newCall(request).execute();
        if (response.isSuccessful()) {
            InputStream istream = response.body().byteStream();
            return StreamReaderUtil.readStreamToString(istream);
        }
        return null;
    }














}
