package com.talnodex.http;

import java.nio.charset.Charset;

import org.apache.http.Header;

/**
 * 以 UTF-8 文本交付响应正文的回调
 */
public abstract class TextResponseHandler extends ResponseHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, toText(responseBody));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, toText(responseBody), error);
    }

    private static String toText(byte[] body) {
        return body == null ? null : new String(body, UTF8);
    }
}
