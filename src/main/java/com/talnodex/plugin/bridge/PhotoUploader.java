/*
 * Uploads one photo file as a multipart request to the uplink URL. It builds a small JSON envelope
 * with the current account and a timestamp and puts it in the uplinkStr form field. It then
 * attaches the file path and posts through the application's shared HTTP manager. Success and
 * failure go only to the caller's handler.
 */
package com.talnodex.plugin.bridge;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.RequestInfo;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestParams;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploader {

    public static void uploadPhoto(String path,Context context,JsonResponseHandler handler)
    {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray ids = new JSONArray();
        try {
            jsonObject.put("type","pulginphotograph");
            // The current account stored in preferences is sent as the device id.
            data.put("deviceId",PreferenceHelper.getCurrentAccountFromContext(context));
            data.put("renderTime",DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("data",data);
            String uplinkStr = jsonObject.toString();
            // The whole envelope travels as one string field, e.g.
            // {"type":...,"data":{"deviceId":...,"renderTime":...}}.
            RequestParams params = new RequestParams("uplinkStr", uplinkStr);
            String[] filePaths = new String[1];
            filePaths[0] = path;
            params.setFilePaths(filePaths);
            // Marks the request as a file upload so the single path set above is sent as a file.
            params.setFileUpload(true);
            RequestInfo info = new RequestInfo(
                    ApiUrls.getUplinkUrl(),
                    "header",
                    params
            );
            SOSApplication.getAppManager().post(
                    context,
                    info.getUrl(),
                    info.getHttpHeaders(),
                    info.toHttpRequestParams(),
                    info.getContentType(),
                    handler
            );
        } catch (JSONException e) {
            // On a JSON error only a trace is printed: nothing is posted and the handler is never
            // called.
            e.printStackTrace();
        }
    }
}
