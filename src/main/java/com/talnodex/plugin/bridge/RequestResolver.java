/*
 * Asynchronous resolver that takes a URL and a JSON object string from JavaScript and copies the
 * object's top-level entries into string form fields. It passes those fields, with the function
 * type, to AsyncUploader, then resolves with a fixed success message. The plugin is registered as
 * the upload listener, so the upload's outcome reaches the plugin rather than the JavaScript
 * caller.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.plugin.bridge.params.FunctionCallParams;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class RequestResolver extends JsResolver<FunctionCallParams> {

    final RequestResolverFactory factory;

    RequestResolver(RequestResolverFactory f, boolean sync) {
        super(sync);
        factory = f;
    }

    @Override
    protected JSONObject handle(FunctionCallParams params) {
        // The url is only checked for presence here; the upload itself goes to
        // ApiUrls.getUploadUrl().
        if(params.getUrl() == null || params.getUrl().isEmpty()) {
            reject("请求地址不能为空");
        } else if(params.getJsonObj() == null){
            reject("请求数据不能为空");
        }else {
            String functionType = params.getFunctionType();
            RequestParams requestParams = new RequestParams();
            JSONObject json = null;
            try {
                json = new JSONObject(params.getJsonObj());
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A value that getString cannot return throws and rejects the whole call
                    // before anything is uploaded.
                    String value = json.getString(key);
                    requestParams.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                reject("请求数据格式错误");
                return null;
            }
            AsyncUploader asyncUploader = new AsyncUploader(factory.owner.activity);
            asyncUploader.setUploadListener(factory.owner);
            // Success is resolved right after this call, whatever the upload's outcome.
            asyncUploader.uploadSync(ApiUrls.getUploadUrl(), functionType, requestParams);

            JSONObject response = new JSONObject();
            try {
                response.put("result", "操作成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resolve(response);
        }
        // Always null: every path above ends in resolve or reject.
        return null;
    }
}
