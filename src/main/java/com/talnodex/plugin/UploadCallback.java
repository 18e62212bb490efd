/*
 * Handles the response to an image upload: it hides the bridge's progress indicator, then settles
 * the activity's pending callback. A failure rejects the callback with ERROR_NETWORK. A success
 * resolves it with the parsed body only when the body is JSON with a non-empty url field. Any
 * other body, or a parse error, rejects it with ERROR_SERVER_EXCEPTION.
 */
package com.talnodex.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.plugin.bridge.JsResolver;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback extends JsonResponseHandler {

    final PluginActivity activity;

    UploadCallback(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable exception) {
        Log.w(PluginActivity.TAG, "onFailed to upload Image,statusCode="
                + statusCode + ", responseString=" + responseString
                + ",exception="+exception.getMessage());
        // The progress indicator is hidden before the reject, so the page is not left showing it
        // after the error.
        activity.jsBridgeHelper.toggleProgress(false, "");
        JsResolver cb = activity.pendingCallback;
        cb.reject("ERROR_NETWORK");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        // Stays false unless the resolve call runs, so every response that is not resolved ends in
        // the reject below.
        boolean resolved = false;
        Log.d(PluginActivity.TAG, "onSuccess upload Image,responseString="
                + responseString);
        activity.jsBridgeHelper.toggleProgress(false, "");
        try {
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject obj = new JSONObject(responseString);
                // For example, {"url":""} has the key but an empty value and falls through to the
                // reject, while a plain-text body throws JSONException and is also rejected.
                if (obj.has("url") && !TextUtils.isEmpty(obj.getString("url"))) {
                    // Passes a fresh parse of the whole body, so every field the server returned
                    // reaches the page, not just url.
                    activity.pendingCallback.resolve(new JSONObject(responseString));
                    resolved = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!resolved) {
            JsResolver cb = activity.pendingCallback;
            cb.reject("ERROR_SERVER_EXCEPTION");
        }
    }
}
