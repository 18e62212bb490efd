/*
 * Native-side handle for a JavaScript callback. It decodes incoming JSON into its parameter type
 * for onResult, and it forwards clicks to the bridge only while enabled.
 */
package com.talnodex.plugin.bridge;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class JsCallback<P> {
	JsBridge bridge;
	/** 该Callback当前是否可以回调 */
    public boolean enabled = false;

    /** 解析结果时用的参数类型 */
    final Type paramType;

    {
        // Runs for every instance and resolves from the concrete subclass, so dispatchJson decodes
        // into that subclass's P.
        paramType = JsBridge.resolveType(getClass());
    }

    protected abstract void onResult(P result);

    final void dispatchJson(String json) {
    	Gson gson = new Gson();
        onResult(gson.<P>fromJson(json, paramType));
    }

    /** 无编号回调 */
    public void onClick() {
        onClick(-1);
    }

    /** 带编号回调 */
    public void onClick(int id) {
        // While disabled, clicks are dropped silently rather than queued.
        if (enabled) {
            bridge.onClick(this, id);
        }
    }

    /** 设置当前Callback是否可以回调 */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** 当前是否允许回调 */
    public boolean isEnabled() {
        return enabled;
    }

}
