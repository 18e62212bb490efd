/*
 * Shows a plan-selection web page for the current user and wires it to native controls. onCreate
 * enables JavaScript and wide-viewport layout on the WebView, picks the user code by user type,
 * and loads the page with the user, company name and a timestamp as query parameters. It registers
 * a JavaScript bridge and page and chrome clients, and each of them receives this activity. The
 * back, total price and confirm views are bound afterwards.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;

@NickName("gm")
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class ChooseSetMealActivity extends UserTrackActivity {
	String userCode;
	String entName;
	TextView totalPriceView;
	String orderNo;
	int mealId;
	String mealCode;
	String couponCode;
	Handler handler = new SetMealPriceHandler(this);
	String payChannel;
	String referrer;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_choose_setmeal);

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// Type two/three and four/five users are identified by their official account; all other
		// users by the demo phone number.
		if (ApiUrls.isUserTypeTwoThree() || ApiUrls.isUserTypeFourFive()) {
			userCode = PreferenceHelper.getOfficialAccount();
		} else {
			userCode = PreferenceHelper.getDemoPhoneNum();
		}

		// Stays empty when no user row matches the current account, so the query still carries a
		// cusname value.
		entName = "";
		UserInfo currentUser = getCurrentUser();
		if (currentUser != null) {
			entName = currentUser.getEntName();
		}
		// The current time gives each load a distinct URL.
		webview.loadUrl("http://reg.example/web/?page=mobile&action=open2&user="
				+ userCode
				+ "&cusname="
				+ entName
				+ "&timestamp="
				+ System.currentTimeMillis());
		webview.addJavascriptInterface(new SetMealJsBridge(this),
				"JavaScriptClient");
		webview.setWebViewClient(new SetMealWebViewClient(this));
		webview.setWebChromeClient(new SetMealWebChromeClient(this));

		TextView goBack = (TextView) findViewById(R.id.go_back);
		goBack.setOnClickListener(new SetMealBackClickListener(this));
		totalPriceView = (TextView) findViewById(R.id.total_price);
		TextView confirmText = (TextView) findViewById(R.id.confirm);

		TextView titleTextView = (TextView) findViewById(R.id.title_text);
		// Only type two/three users get the renew title; all others keep the layout's title.
		if (ApiUrls.isUserTypeTwoThree()) {
			titleTextView.setText(getString(R.string.setting_renew));
		}

		confirmText.setOnClickListener(new SetMealOrderClickListener(this));
	}

	// Reads the stored current account and looks it up in the local user table; returns null when
	// no row matches.
	private UserInfo getCurrentUser() {
		UserInfoDbDao dao = new UserInfoDbDao(this);
		String account = PreferenceHelper
				.getCurrentAccountFromContext(ChooseSetMealActivity.this);
		UserInfo info = dao.findUserByAccount(account);
		return info;
	}
}
