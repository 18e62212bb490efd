package com.talnodex.plugin.bridge;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.talnodex.http.JsonResponseHandler;

class ShareHttpCallback extends JsonResponseHandler {

    final JsBridgePlugin plugin;
    private JsResolver task;
    private String customerCode;
    private String customerName;

    public ShareHttpCallback(JsBridgePlugin plugin, JsResolver task, String customerCode, String customerName) {
        this.plugin = plugin;
        this.task = task;
        this.customerCode = customerCode;
        this.customerName = customerName;
    }

    /**
     * Rejects with the raw response body and hides the progress dialog.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String resp, Throwable throwable) {
        task.reject(resp);
        plugin.toggleProgress(false, null);
    }

    /**
     * A body that is not JSON rejects the call with the raw body, but the record is still written and
     * progress is still hidden.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String resp) {
        try {
            task.resolve(new JSONObject(resp));
        } catch (JSONException e) {
            e.printStackTrace();
            task.reject(resp);
        }
        // Logged with record id -1 and status "0", with customerCode passed as functionType and
        // customerName as requestData.
        plugin.recordOperation(-1, "0", customerCode, customerName);
        plugin.toggleProgress(false, null);
    }

}
