package com.talnodex.util.json;

import org.json.JSONException;

/**
 * JSON 解析或取值失败
 */
public class JsonException extends JSONException {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause == null ? null : cause.getMessage());
        initCause(cause);
    }
}
