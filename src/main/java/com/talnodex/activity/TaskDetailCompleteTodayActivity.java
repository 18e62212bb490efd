/*
 * Loads a web page into a WebView and attaches native handlers to it. onCreate turns on JavaScript
 * and a fit-to-width layout, and derives the query from the logged-in user's enterprise name plus
 * a timestamp. It then adds a JavaScript bridge exposed as JavaScriptClient, WebView and chrome
 * clients, and listeners for the back and confirm views. These helpers all take this activity and
 * live in the same package, which lets them access fields such as totalPriceText and handler.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class TaskDetailCompleteTodayActivity extends Activity { 
	
    @SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_cont_use); 
		
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings webSettings = webView.getSettings();
		// The page's scripts need this to reach the bridge registered below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Wide viewport and overview mode together shrink the page to the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		// If either ApiUrls check holds, userType is the official account; otherwise it is the
		// demo phone number.
		if (ApiUrls.isUserTypeTwoThree() || ApiUrls.isUserTypeFourFive()) {
			userType = PreferenceHelper.getOfficialAccount();
		} else {
			userType = PreferenceHelper.getDemoPhoneNum();
		}
		// Stays empty when getCurrentUser finds no row, so the URL is still well formed.
		entName = "";
		UserInfo userInfo = getCurrentUser();
		if (userInfo != null) {
			entName = userInfo.getEntName();
		}
		
		// Uri.encode turns "A&B Co" into "A%26B%20Co", so the name stays one parameter.
		// currentTimeMillis gives every load a different URL.
		webView.loadUrl(" http://203.0.113.10:8081/v40bounds/index.php?t_class=1&t_status=4&integral=10&cusname=" + Uri.encode(entName) + "&timestamp=" + System.currentTimeMillis());
		
		webView.addJavascriptInterface(new TaskDetailCompleteTodayJsBridge(this), "JavaScriptClient");
		webView.setWebViewClient(new TaskDetailCompleteTodayWebViewClient(this));
		webView.setWebChromeClient(new TaskDetailCompleteTodayChromeClient(this));
		TextView backIv = (TextView) findViewById(R.id.go_back); 
		backIv.setOnClickListener(new TaskDetailCompleteTodayBackListener(this));
		
		totalPriceText = (TextView) findViewById(R.id.total_price);
		TextView confirmTV = (TextView)findViewById(R.id.confirm );
		TextView title = (TextView) findViewById(R.id.title_text);
		// Only this check changes the title; in other cases the layout's own text stays.
		if (ApiUrls. isUserTypeTwoThree()) {
			title.setText(getString(R.string.setting_renew));
		}
		
		confirmTV.setOnClickListener(new TaskDetailCompleteTodayEmptyClickListener(this));
	} 
	
	// Looks up the user row for the account kept in preferences. The result may be null, which
	// onCreate checks.
	private UserInfo getCurrentUser() {
		UserInfoDbDao userInfoDbDao = new UserInfoDbDao(this);
		String account = PreferenceHelper.getCurrentAccountFromContext(this);
		return userInfoDbDao.findUserByAccount(account);
	}
  
	int score;
	String title;
	String categoryName;
	String startDate;
	String endDate;
	String code;
	String status;
	String remark;
	// Set in onCreate, so it is null until then.
	TextView totalPriceText;

	// Created with the activity instance, before onCreate, while totalPriceText is still null.
	Handler handler = new TaskDetailCompleteTodayHandler(this);
	
	private String userType ;
	private String entName ;
}
