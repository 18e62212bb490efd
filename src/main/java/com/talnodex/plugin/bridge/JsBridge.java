package com.talnodex.plugin.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * JS与Native的桥: the page calls window.jsBridge.call(callId, method, jsonArgs) and
 * window.jsBridge.setListener(name, jsonArgs); a registered resolver answers a call (at once or
 * later) through the page's window.jsBridgeCallback.onResult({callId, success, errorCode,
 * result}), and a registered callback reports user actions through jsBridgeCallback.onEvent(name,
 * id).
 */
public class JsBridge {

    WebView webView;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, JsResolverFactory> resolvers = new HashMap<String, JsResolverFactory>();
    private final Map<String, JsCallback> callbacks = new HashMap<String, JsCallback>();

    /** The type argument P of a JsResolver<P> or JsCallback<P> subclass. */
    static Type resolveType(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }

    public void attachWebView(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "jsBridge");
    }

    public void register(String method, JsResolverFactory factory) {
        resolvers.put(method, factory);
    }

    public void registerHandler(String method, JsResolverFactory factory) {
        register(method, factory);
    }

    public void registerHandler(String name, JsCallback callback) {
        callback.bridge = this;
        callbacks.put(name, callback);
    }

    @JavascriptInterface
    public void call(int callId, String method, String params) {
        handler.post(new CallTask(this, callId, method, params));
    }

    @JavascriptInterface
    public void setListener(String listenerName, String listenerArgs) {
        handler.post(new SetListenerTask(this, listenerName, listenerArgs));
    }

    void onCallFromJS(int callId, String method, String params) {
        JsResolverFactory factory = resolvers.get(method);
        if (factory == null) {
            sendResult(callId, false, "ERROR_NO_METHOD", null);
            return;
        }
        JsResolver resolver = factory.create(callId);
        resolver.bridge = this;
        resolver.callbackId = String.valueOf(callId);
        resolver.dispatch(params);
        if (resolver.synchronous) {
            onResolved(resolver);
        }
    }

    void onSetListenerFromJS(String listenerName, String listenerArgs) {
        JsCallback callback = callbacks.get(listenerName);
        if (callback != null) {
            callback.dispatchJson(listenerArgs);
        }
    }

    /** A resolver has its result (or its error code). */
    void onResolved(JsResolver resolver) {
        if (resolver.closed) {
            return;
        }
        resolver.closed = true;
        sendResult(Integer.parseInt(resolver.callbackId), resolver.resolved, resolver.errorCode, resolver.result);
    }

    /** A callback reports the user's action. */
    void onClick(JsCallback callback, int id) {
        for (Map.Entry<String, JsCallback> entry : callbacks.entrySet()) {
            if (entry.getValue() == callback) {
                loadJs("jsBridgeCallback.onEvent(" + JSONObject.quote(entry.getKey()) + "," + id + ")");
            }
        }
    }

    /** A new page: the old page's callbacks are off until it sets them again. */
    public void onUrlLoading() {
        for (JsCallback callback : callbacks.values()) {
            callback.setEnabled(false);
        }
    }

    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    private void sendResult(int callId, boolean success, String errorCode, JSONObject result) {
        JSONObject json = new JSONObject();
        try {
            json.put("callId", callId);
            json.put("success", success);
            json.put("errorCode", errorCode == null ? "" : errorCode);
            json.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadJs("jsBridgeCallback.onResult(" + json.toString() + ")");
    }

    private void loadJs(String script) {
        if (webView != null) {
            handler.post(new LoadUrlTask(this, "javascript:if(window.jsBridgeCallback){" + script + "}"));
        }
    }
}
