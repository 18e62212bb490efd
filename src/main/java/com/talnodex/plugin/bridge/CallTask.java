/*
 * Runnable that carries one JavaScript call (id, method name, raw params) and, when run, passes it
 * to the bridge's onCallFromJS on whichever thread runs it.
 */
package com.talnodex.plugin.bridge;

/**
 * JavaScript的call调用Native任务
 */
class CallTask implements Runnable{
    final JsBridge bridge;
    final int callId;
    final String method;
    final String params;
    CallTask(JsBridge bridge, int callId, String method, String params) {
        this.bridge = bridge;
        this.callId = callId;
        this.method = method;
        this.params = params;
    }
    @Override
    public void run() {
        bridge.onCallFromJS(callId, method, params);
    }
}
