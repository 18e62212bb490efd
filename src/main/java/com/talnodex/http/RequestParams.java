package com.talnodex.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：文本参数与文件参数。含文件时以 multipart 提交，否则以表单提交（或 JSON 正文）。
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, UploadFile> files = new LinkedHashMap<String, UploadFile>();
    private boolean multipart;
    private boolean jsonStreamer;
    private boolean repeatable;

    public RequestParams() {
    }

    public RequestParams(String key, String value) {
        put(key, value);
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    public void addParam(String key, Object value) {
        put(key, value);
    }

    public void addFile(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, new UploadFile(file, null));
    }

    /**
     * 文件按顺序以 file0、file1… 为参数名加入，不存在的文件跳过
     */
    public void setFilePaths(String[] paths) {
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            File f = new File(paths[i]);
            if (f.exists()) {
                files.put("file" + i, new UploadFile(f, null));
            }
        }
    }

    public void setFiles(List<String> paths) {
        if (paths != null) {
            setFilePaths(paths.toArray(new String[paths.size()]));
        }
    }

    public void addFiles(List<String> paths) {
        setFiles(paths);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, UploadFile> getFiles() {
        return files;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void setHasFiles(boolean hasFiles) {
        setMultipart(hasFiles);
    }

    public void setFileUpload(boolean fileUpload) {
        setMultipart(fileUpload);
    }

    public void setForceMultipartEntity(boolean force) {
        setMultipart(force);
    }

    public boolean isMultipart() {
        return multipart || !files.isEmpty();
    }

    public void setJsonStreamer(boolean jsonStreamer) {
        this.jsonStreamer = jsonStreamer;
    }

    public boolean isJsonStreamer() {
        return jsonStreamer;
    }

    /**
     * 可重发：失败时按客户端的重试策略再次发送
     */
    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void setAutoRetry(boolean autoRetry) {
        setRepeatable(autoRetry);
    }

    public void setPersistent(boolean persistent) {
        setRepeatable(persistent);
    }

    public void setEncoded(boolean encoded) {
        setRepeatable(encoded);
    }

    public void setUplinkMode(boolean uplink) {
        setRepeatable(uplink);
    }

    public void setNoEncrypt(boolean noEncrypt) {
        setRepeatable(noEncrypt);
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    /**
     * 文本参数的 URL 编码形式 k1=v1&k2=v2
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, UploadFile> e : files.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append("=FILE");
        }
        return sb.toString();
    }
}
