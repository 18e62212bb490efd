/*
 * Hosts a WebView that shows a page bundled in the app assets, under a header whose back and close
 * texts step through web history or close the screen. onCreate first loads the page and attaches
 * the view and chrome clients, then initData turns on JavaScript and prefers cached content. It
 * also exposes a ProductGeneralMarketViewHolder to the page's scripts as TopLayoutFunction,
 * handing it the right and title header texts and the handler. Both steps use views found in
 * initView, so those must be set before onCreate's own calls run.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

public class ProductGeneralMarketActivity extends BaseActivity implements View.OnClickListener {
    private TextView backText, closeText, titleText, rightText;
    private WebView webView;

    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Scripts in the page reach this object under the name TopLayoutFunction; it shares the
        // header views and the handler with the activity.
        webView.addJavascriptInterface(
                new ProductGeneralMarketViewHolder(this, webView, rightText, titleText, handler), "TopLayoutFunction");
    }

    @Override
    public void initView() {
        backText = (TextView) findViewById(R.id.tv_back);
        closeText = (TextView) findViewById(R.id.tv_close);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right1);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (WebView) findViewById(R.id.webview);
        // A maximum of 100 matches the 0 to 100 scale in which WebView reports page load progress.
        progressBar.setMax(100);
    }

    private void loadPage(String url) {
        backText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        webView.loadUrl(url);
        webView.setWebViewClient(new ProductGeneralMarketWebViewClient(this));
        webView.setWebChromeClient(new ProductGeneralMarketChromeClient(this));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_product_market_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page address is fixed to the asset demo.html; loadPage also registers the header
        // click listeners.
        loadPage("file:///android_asset/demo.html");
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through web history and consumes the key; only when no history is
            // left does it finish, and then the key also reaches the superclass.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // tv_right1 is registered in loadPage but falls to default here, so this method ignores
        // its clicks.
        switch (v.getId()) {
            case R.id.tv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_close:
                finish();
                break;
            default:
                break;
        }
    }

    private Handler handler = new ProductGeneralMarketHandler(this);
}
