/*
 * Runnable that loads a URL into the bridge's WebView when run, so the load can be scheduled onto
 * another thread.
 */
package com.talnodex.plugin.bridge;

/**
 * 让WebView加载URL的任务
 */
class LoadUrlTask implements Runnable {
    final JsBridge bridge;
    final String url;
    LoadUrlTask(JsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }
    @Override
    public void run() {
        bridge.webView.loadUrl(this.url);
    }
}
