/*
 * WebViewClient for the plugin page. It routes resource loads through PluginManager, hands tel:
 * links to the system, and replaces the page body with a disconnect page when an http load fails.
 * Both interception overloads end in the string version, which returns PluginManager's response
 * when there is one and otherwise lets the WebView load normally. Other navigations notify the
 * activity's jsBridge and are left to the WebView.
 */
package com.talnodex.plugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebClient extends WebViewClient {

    final PluginActivity activity;

    WebClient(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The newer overload only forwards the request's URL string, so the interception logic
        // lives in one place.
        return this.shouldInterceptRequest(view,request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse resp =  PluginManager.getInstance().interceptRequest(url);
        // A null from PluginManager means it has no local response, and super lets the normal load
        // go ahead.
        return resp == null ? super.shouldInterceptRequest(view, url) : resp;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean overriden = false;
        // Requires something after the scheme: tel:123 opens through an ACTION_VIEW intent, while
        // a bare tel: does not. Returning true stops the WebView from loading the link itself.
        if (!TextUtils.isEmpty(url) && url.startsWith("tel:") && url.length() > "tel:".length()) {
            overriden = true;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            // Every other URL, including an empty one, is reported to the bridge and then loaded
            // by the WebView, because overriden stays false.
            activity.jsBridge.onUrlLoading();
        }
        return overriden;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(PluginActivity.TAG, "webview onReceivedError,errorCode=" + errorCode + ",failingURL=" + failingUrl);
        // Negative codes are WebViewClient's ERROR_* constants; only failing URLs that start with
        // http get the disconnect page.
        if (errorCode < 0 && failingUrl != null && failingUrl.startsWith("http")) {
            String html = activity.loadDisconnectHtml();
            // {PAGE} is replaced by the failing URL; HTML without the placeholder is inserted
            // unchanged.
            if (html.contains("{PAGE}")) {
                // escape the URL so it can't break out of the script string or the markup
                String page = TextUtils.htmlEncode(failingUrl).replace("%", "%25");
                html = html.replace("{PAGE}", page);
            }
            // Runs as a javascript: URL that replaces the current document's body with the
            // prepared HTML instead of loading a new page.
            view.loadUrl("javascript:document.body.innerHTML='" + html + "'");
        }
    }
}
