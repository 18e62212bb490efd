package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;

/**
 * 资讯详情：在页面内打开文章地址（extra "url"），加载时显示进度条。
 */
@NickName("zxxq")
@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailActivity extends UserTrackActivity {
	ProgressBar progressBar;
	View bottomLine;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		((TextView) findViewById(R.id.title_text)).setText("资讯详情");
		findViewById(R.id.go_back).setOnClickListener(new NewsDetailCloseListener(this));
		progressBar = (ProgressBar) findViewById(R.id.progress);
		bottomLine = findViewById(R.id.bottom_line);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new NewsDetailWebViewClient(this));
		webView.setWebChromeClient(new NewsDetailChromeClient(this));
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the article's own history first.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
