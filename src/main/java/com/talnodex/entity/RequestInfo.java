/*
 * HTTP request record stored in the "request_info" table through xUtils database annotations.
 * requestParamsToJson turns a RequestParams into JSON, with text params under "params" and file
 * absolute paths under "files", and that JSON is kept in requestData. toHttpRequestParams later
 * rebuilds a RequestParams from it, using entityType to choose multipart, JSON-streamer or form.
 * getHttpHeaders and toHttpRequestParams also use the transient account, which must be set with
 * setAccount before they are called. Only file paths are stored, so the files must still exist
 * when the request is rebuilt.
 */
package com.talnodex.entity;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.http.RequestParams;
import com.talnodex.http.UploadFile;
import com.talnodex.log.Logger;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "request_info")
public class RequestInfo {

    private static final String TAG = "RequestInfo";
    /**
     * Values of entityType. The RequestParams constructor picks one, and toHttpRequestParams maps
     * it back to the multipart and JSON-streamer flags.
     */
    public static final int ENTITY_TYPE_MULTIPART = 0;
    public static final int ENTITY_TYPE_FORM = 1;
    public static final int ENTITY_TYPE_JSONSTREAMER = 2;
    @Id
    @Column(column = "id")
    private int id;
    @Column(column = "url")
    @NotNull
    private String url;
    @Column(column = "function")
    @NotNull
    private String function;
    @Column(column = "contentType")
    private String contentType;
    @Column(column = "contentEncoding")
    private String contentEncoding;
    @Column(column = "requestData")
    @NotNull
    private String requestData;
    @Column(column = "desc")
    private String desc;
    /**
     * Set to 0 by the full constructor and sent back as the "offline" param by
     * toHttpRequestParams.
     */
    @Column(column = "offline")
    @NoAutoIncrement
    @NotNull
    private int offline;
    @Column(column = "entityType")
    @NoAutoIncrement
    private int entityType;
    /**
     * Creation time in milliseconds from System.currentTimeMillis, stored in column "ts".
     */
    @Column(column = "ts")
    @NoAutoIncrement
    private long timestamp;

    /**
     * Not persisted, so after loading from the database it must be set again. Otherwise no "usr"
     * header and no deviceId or account params are added.
     */
    @Transient
    private String account;

    public RequestInfo() {
    }

    /**
     * Puts each text param into a "params" object and each file's absolute path into a "files"
     * array, in the maps' iteration order. Example: params {a=1} and one file /x/y.jpg give
     * {"params":{"a":"1"},"files":["/x/y.jpg"]}. With null text params and no files the result is
     * "{}". On a JSONException the part built so far is returned.
     */
    public static String requestParamsToJson(RequestParams params) {
        JSONObject mJsonObject = new JSONObject();
        try {
            Map<String, String> txtParams = params.getParams();
            if (txtParams != null) {
                JSONObject textJsonObject = new JSONObject();
                for (Map.Entry<String,String> param: txtParams.entrySet()
                     ) {
                    textJsonObject.put(param.getKey(), param.getValue());
                }
                mJsonObject.put("params", textJsonObject);
            }

            Map<String, UploadFile> fileParams = params.getFiles();
            // The "files" key is left out when there are no files, so toHttpRequestParams skips
            // file handling.
            if (fileParams != null && fileParams.size() > 0) {
                JSONArray mJsonArray = new JSONArray();
                for (Map.Entry<String, UploadFile> fileMap : fileParams.entrySet()) {
                    mJsonArray.put(fileMap.getValue().file.getAbsolutePath());
                }
                mJsonObject.put("files", mJsonArray);
            }

        } catch (JSONException e) {
            Logger.info("Test", "requestParamsToJson exception: " + Log.getStackTraceString(e));
        }

        return mJsonObject.toString();
    }

    /**
     * Delegates with a null description and content encoding.
     */
    public RequestInfo(String url, String function, String requestData) {
        this(url, function, requestData, null, null);
    }

    /**
     * requestData is first set to "" by the delegated constructor, then replaced with the JSON.
     * Multipart wins if both the multipart and JSON-streamer flags are set.
     */
    public RequestInfo(String url, String function, RequestParams params) {
        this(url, function, "");
        this.requestData = requestParamsToJson(params);
        if (params.isMultipart()) {
            entityType = ENTITY_TYPE_MULTIPART;
        }
        else if (params.isJsonStreamer()) {
            entityType = ENTITY_TYPE_JSONSTREAMER;
        } else {
            entityType = ENTITY_TYPE_FORM;
        }
    }

    /**
     * offline starts at 0 and timestamp at the current time. contentType stays null, and
     * entityType stays 0, which equals ENTITY_TYPE_MULTIPART.
     */
    public RequestInfo(String url, String function, String postData, String desc, String contentEncoding) {

        this.url = url;
        this.function = function;
        this.requestData = postData;
        this.desc = desc;

        this.contentEncoding = contentEncoding;
        this.offline = 0;
        this.timestamp = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Adds a header only for each non-empty value, so the array may be empty. The account is sent
     * in a "usr" header.
     */
    public Header[] getHttpHeaders() {
        List<Header> headerList = new ArrayList<Header>();
        if (!TextUtils.isEmpty(contentType)) {
            headerList.add(new BasicHeader("Content-Type", contentType));
        }

        if (!TextUtils.isEmpty(contentEncoding)) {
            headerList.add(new BasicHeader("Content-Encoding", contentEncoding));
        }

        if (!TextUtils.isEmpty(account)) {
            headerList.add(new BasicHeader("usr", account));
        }

        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Rebuilds request params in this order: account as both deviceId and account, then offline,
     * then the stored text params, then the stored files. Returns null when requestData cannot be
     * parsed as a JSON object, so callers must check for null.
     */
    public RequestParams toHttpRequestParams() {
        RequestParams formParams = new RequestParams();
        if (!TextUtils.isEmpty(account)) {
            formParams.addParam("deviceId", account);
            formParams.addParam("account", account);
        }

        formParams.setMultipart(entityType == ENTITY_TYPE_MULTIPART  ? true : false);
        formParams.setJsonStreamer(entityType == ENTITY_TYPE_JSONSTREAMER ? true: false );
        try {
            formParams.addParam("offline", offline);
            // An empty or non-object requestData throws a JSONException here, and the method
            // returns null.
            JSONObject dataObj = new JSONObject(requestData);
            if (dataObj.has("params")) {
                JSONObject paramsObj = dataObj.getJSONObject("params");
                if (paramsObj != null) {
                    Iterator<?> keyIter = paramsObj.keys();
                    while (keyIter.hasNext()) {
                        String key = (String) keyIter.next();
                        formParams.addParam(key, paramsObj.getString(key));
                    }
                }
            }

            if (dataObj.has("files")) {
                JSONArray fileArray = dataObj.getJSONArray("files");
                int len = fileArray.length();
                for(int i = 0; i < len; i++) {
                    String path = fileArray.getString(i);
                    try {
                        // Keys are positional: the path at index i is sent as "file"+i. A path
                        // whose file is not found is skipped, and the later files keep their own
                        // index.
                        formParams.addFile("file" + i, new File(path));
                        Logger.info(TAG, "file" + i + ", path: " + path );
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (JSONException e) {
            Logger.info(TAG, "json parse exception: " + e);
            formParams = null;
        }

        return formParams;
    }

    @Override
    public String toString() {
        // Leaves out timestamp and account.
        return "RequestInfo{" +
                "id=" + getId() +
                ", url='" + url +
                ", desc='" + desc +
                ", function=" + function +
                ", contentType=" + contentType +
                ", contentEncoding=" + contentEncoding +
                ", requestData=" + requestData +
                ", offline=" + offline +
                ", entityType=" + entityType +
                '}';
    }

}
