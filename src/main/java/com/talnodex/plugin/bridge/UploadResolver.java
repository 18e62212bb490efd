/*
 * Asynchronous resolver that posts form data from JavaScript to the URL the caller gives. The JSON
 * object string's top-level entries become string fields, the request is sent through HttpClient
 * and a progress indicator is shown. handle returns at once without an answer. ShareHttpCallback
 * receives the response together with this resolver, the function type and a JSON copy of the
 * fields.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.entity.RequestInfo;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.plugin.bridge.params.FunctionCallParams;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResolver extends JsResolver<FunctionCallParams> {
    final UploadResolverFactory factory;

    UploadResolver(UploadResolverFactory f, boolean sync) {
        super(sync);
        factory = f;
    }

    @Override
    protected JSONObject handle(FunctionCallParams params) {
        // An empty url or missing data rejects the call before any request is made.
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
                    String value = json.getString(key);
                    requestParams.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                reject("请求数据格式错误");
                return null;
            }
            // Serialized copy of the fields, passed to the callback alongside the live request.
            String paramsJson = RequestInfo.requestParamsToJson(requestParams);
            HttpClient httpClient = new HttpClient();
            ShareHttpCallback shareHttpCallback = new ShareHttpCallback(factory.owner, this, functionType, paramsJson);
            httpClient.post(factory.owner.activity, params.getUrl(),requestParams,shareHttpCallback);
            // Shown just after the request starts.
            factory.owner.toggleProgress(true, "正在上传");
        }
        // Null: the outcome reaches JavaScript later, through the callback that holds this
        // resolver.
        return null;
    }
}
