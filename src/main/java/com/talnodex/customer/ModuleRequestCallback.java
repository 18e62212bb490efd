/*
 * Handles the HTTP reply to requestModuleData. A failure sends the response text to the manager's
 * handler with code 1048593. A success first starts storing the response through updateModule,
 * then sends it with code 1048592.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;

import org.apache.http.Header;

final class ModuleRequestCallback extends JsonResponseHandler {
    final DynamicDataManager helper;
    private String code;
    private String moduleId;

    public ModuleRequestCallback(DynamicDataManager manager, String code, String moduleId) {
        helper = manager;
        this.code = code;
        this.moduleId = moduleId;
    }

    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        android.os.Message message = helper.handler.obtainMessage();
        message.obj = response;
        message.what = 1048593;
        helper.handler.sendMessage(message);
    }

    public void onSuccess(int statusCode, Header[] headers, String response) {
        // Storage runs on its own thread, so the success message can arrive before saving has
        // finished.
        helper.updateModule(response, code, moduleId);
        android.os.Message message = helper.handler.obtainMessage();
        message.obj = response;
        message.what = 1048592;
        helper.handler.sendMessage(message);
    }
}
