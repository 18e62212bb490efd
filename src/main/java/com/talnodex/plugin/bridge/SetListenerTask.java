/*
 * Runnable holding a listener name and its raw argument string from JavaScript. Running it passes
 * both to the bridge's onSetListenerFromJS, on whichever thread runs the task.
 */
package com.talnodex.plugin.bridge;

/**
 * JavaScript的setListener调用回Native的任务
 */
class SetListenerTask implements Runnable{
    final JsBridge bridge;
    final String listenerName;
    final String listenerArgs;
    SetListenerTask(JsBridge bridge, String listenerName, String listenerArgs){
        this.bridge = bridge;
        this.listenerName = listenerName;
        this.listenerArgs = listenerArgs;
    }
    @Override
    public void run() {
        bridge.onSetListenerFromJS(listenerName, listenerArgs);
    }
}
