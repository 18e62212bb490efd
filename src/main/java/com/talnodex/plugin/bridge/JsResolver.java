/*
 * Base class for native handlers of JavaScript calls. dispatch decodes the JSON arguments into the
 * subclass's parameter type, rejects invalid BaseParams and otherwise calls handle. For a
 * synchronous resolver, the caller reads result, errorCode and resolved after dispatch returns. An
 * asynchronous resolver later calls resolve, putResult or reject, and each of these notifies the
 * bridge.
 */
package com.talnodex.plugin.bridge;

import android.util.Log;

import com.google.gson.Gson;
import com.talnodex.plugin.bridge.params.BaseParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理JS调用Java的请求, 支持同步和异步返回结果
 */
public abstract class JsResolver<P> {
    JsBridge bridge;
    String callbackId;
    boolean synchronous = true;
    /**
     * Starts true, so a synchronous handler that never rejects counts as success.
     */
    boolean resolved = true;
    String errorCode = "";
    JSONObject result = new JSONObject();
    boolean closed = false;

    /** 解析结果时用的参数类型 */
    final Type paramType;

    protected abstract JSONObject handle(P param);

    /** supply synchronous */
    public JsResolver(boolean synchronous) {
        this.synchronous = synchronous;
        // Computed once per instance by JsBridge.resolveType from the concrete class; dispatch
        // decodes into this type.
        paramType = JsBridge.resolveType(getClass());
    }

    /** 该Resolver当前是否已返回 */
    public boolean isResolved() {
        return resolved;
    }

    /** 异步返回结果, 供子类调用 */
    public void resolve(JSONObject json) {
        // Synchronous resolvers must answer through handle's return value, so calling this on one
        // throws.
        if (synchronous) {
            throw new IllegalStateException("同步Resolver需要在onJsCall中返回结果");
        }
        this.result = json;
        resolved = true;
        bridge.onResolved(this);
    }

    public void putResult(String key, Object value) {
    	JSONObject json = new JSONObject();
    	try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Goes through resolve, so it also throws on a synchronous resolver. It replaces the whole
        // result with a one-key object, e.g. {"value": val}.
        resolve(json);
    }

    /** 失败，supply errorCode */
    public void reject(String errorCode) {
        this.errorCode = errorCode;
        resolved = false;

        // Synchronous resolvers only record the failure; the caller reads errorCode after
        // dispatch.
        if (!synchronous) {
            bridge.onResolved(this);
        }
    }

    final void dispatch(final String jsonArgs) {
       
        try {
            Gson gson = new Gson();
            P object = gson.<P>fromJson(jsonArgs, paramType);
            if(object instanceof BaseParams) {
                BaseParams params = (BaseParams)object;
                if(!params.isValid()){
                    reject("ERROR_BAD_ARGUMENT");
                }else{
                    // Asynchronous handlers return null here, so result stays null until resolve
                    // replaces it.
                    result = handle(object);
                }
            }else{
                result = handle(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "Json解析失败,jsonArgs=" + jsonArgs +",exception=" + e.getMessage());
            // Any exception from decoding or from handle lands here. Asynchronous resolvers report
            // it through the bridge; synchronous ones only set the failure fields.
            if (!synchronous) {
                reject("ERROR_BAD_ARGUMENT");
            } else {
                result = null;
                errorCode = "ERROR_BAD_ARGUMENT";
                resolved = false;
            }
        }
    }
}
