/*
 * Shows the online purchase page for the official version in a WebView, with a title bar and a
 * bottom buy button. onCreate builds the page address from stored account data and the enterprise
 * name, loads it, and attaches chrome, page and script-bridge helpers bound to this activity. The
 * back key walks the page history before leaving, and the buy button opens the package choice
 * screen.
 */
package com.talnodex.userdefined.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.ChooseSetMealActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;

/**
 * 购买正式版activity，包括体验版和过期用户的购买流程
 */

@NickName("zxgm")
@SuppressLint("NewApi")
public class PurchaseActivity extends UserTrackActivity implements View.OnClickListener {
	/** 底部栏 */
	RelativeLayout bottomLayout;
	/** 立即购买按钮 */
	private Button openButton;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_purchase);
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		// Read once here; it picks the title and the button label at the end of onCreate.
		boolean isTwoThree = ApiUrls.isUserTypeTwoThree();//购买用户

		// 查找当前用户信息，用于获取企业名称
		UserInfo userInfo = new UserInfoDbDao(this).findUserByAccount(PreferenceHelper
				.getCurrentAccountFromContext(this));

		webView = (WebView) findViewById(R.id.webview);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings settings = webView.getSettings();
		
		// Scripts on the loaded page can call the object registered below under
		// "JavaScriptClient"; the other settings fit the page to the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		
		// user is the official account for types two, three, four and five, and otherwise the demo
		// phone number; cusname is empty when no user row exists; the millisecond timestamp makes
		// each load's address different.
		String webUrl="http://reg.shop.example/web/index.php?" + "page=mobile&action=pay&user=" + 
						((ApiUrls.isUserTypeTwoThree() || ApiUrls.isUserTypeFourFive()) ? PreferenceHelper.getOfficialAccount() : PreferenceHelper.getDemoPhoneNum())
				+ "&cusname=" + (userInfo != null ? userInfo.getEntName() : "") + "&timestamp=" + System.currentTimeMillis();
		// 加载需要显示的网页
		webView.loadUrl(webUrl);
		// 设置Web视图
		webView.setWebChromeClient(new PurchaseWebChromeClient(this));
		webView.setWebViewClient(new PurchaseWebViewClient(this));
		webView.addJavascriptInterface(new PurchaseJavaScriptInterface(this), "JavaScriptClient");
		// 顶部栏
		ImageView leftBtn = (ImageView) findViewById(R.id.top_left_Btn);
		leftBtn.setOnClickListener(this);
		TextView leftBack=(TextView)findViewById(R.id.top_activity_call_back);
		leftBack.setText(getResources().getString(R.string.more_name));
		leftBack.setOnClickListener(this);
		findViewById(R.id.top_right_btn).setVisibility(View.GONE);
		bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);
		openButton = (Button)findViewById(R.id.immediate_open);
		openButton.setOnClickListener(this);
		TextView activityName = (TextView)findViewById(R.id.top_activity_name);
		// Types two and three get the official-version title and the renew label; others keep the
		// layout's button text.
		if (isTwoThree) { // 已购买用户
			activityName.setText(getResources().getString(R.string.setting_official_version));
			openButton.setText(getResources().getString(R.string.setting_renew));
		} else {
			activityName.setText(getResources().getString(R.string.setting_buy_official_version));
		}
	}

	/** 浏览网页的组件 */
	private WebView webView;

	/** 处理Web视图中的按键事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When there is page history, back goes to the previous page and the event is consumed;
		// otherwise the default handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler handler = new PurchaseBottomHandler(this);

	@Override
	public void onClick(View v) {
		// Both the top icon and the back text finish the activity.
		switch (v.getId()) {
		case R.id.top_left_Btn:
		case R.id.top_activity_call_back:
			UserTrackLogger.logButtonClick("fh");
			PurchaseActivity.this.finish();
			break;
		case R.id.immediate_open:
			UserTrackLogger.logButtonClick("gm");
			startActivity(new Intent(this, ChooseSetMealActivity.class));
			break;
		default:
			break;
		}
	}
}
