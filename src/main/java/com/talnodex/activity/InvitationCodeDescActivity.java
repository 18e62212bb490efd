/*
 * Shows the invitation-code help page in a WebView with JavaScript on and no overscroll glow,
 * scaled to the screen width. The screen has a fixed title and a back button whose listener
 * receives this activity.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.management.R;

/**
 * @description: 什么是邀请码。
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class InvitationCodeDescActivity extends Activity {
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_task_cont_use);
		WebView web = (WebView) findViewById(R.id.webview);
		web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		// 能够和js交互
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);  
		// Wide viewport plus overview mode makes the page fit the view's width instead of showing
		// it at its natural size.
		web.getSettings().setUseWideViewPort(true);  
		web.getSettings().setLoadWithOverviewMode(true);
		web.loadUrl(ApiUrls.getInvitationUrl());
		web.setWebChromeClient(new InvitationWebChromeClient(this));
		((TextView)findViewById(R.id.title_text)).setText("什么是邀请码");
		((TextView)findViewById(R.id.go_back)).setOnClickListener(new InvitationCodeDescCloseListener(this));
	}
}
