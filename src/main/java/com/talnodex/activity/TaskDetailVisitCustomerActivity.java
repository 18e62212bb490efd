/*
 * Displays a web page full-screen in a WebView, requesting a fixed query plus the logged-in user's
 * enterprise name and a millisecond timestamp. That user is found in a local database through the
 * account stored in preferences. Script in the page can call a bridge object built with this
 * activity. Back and confirm taps go to listener objects given the same activity.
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

@SuppressLint({"SetJavaScriptEnabled" ,"HandlerLeak"})
public class TaskDetailVisitCustomerActivity extends Activity {
    private String baseUrl;
    // Constructed with this activity as the instance is created, ahead of onCreate.
    Handler handler = new TaskDetailVisitBottomHandler(this);
    private String entName;
    TextView totalPriceView;
    int taskClass;
    String integral;
    String titleText;
    String flagText;
    String timeText;
    String taskStatus;
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_cont_use);
        WebView webview=(WebView)findViewById(R.id.webview);
        //禁止滑动
        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With overview mode below, shows the page at its own width, zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);  // 全屏显示

        // User types two/three or four/five pick the official account; any other type picks the
        // demo phone number.
        if(ApiUrls.isUserTypeTwoThree() || ApiUrls.isUserTypeFourFive())
        {
            baseUrl = PreferenceHelper.getOfficialAccount();
        } else {
            baseUrl = PreferenceHelper.getDemoPhoneNum();
        }

        // Left empty when the account has no user row, so "cusname=" is sent blank.
        entName = "";
        UserInfo loginUser = getLoginUserInfo();
        if (loginUser != null) {
            entName = loginUser.getEntName();
        }
        // Uri.encode escapes reserved characters, so "A&B" becomes "A%26B" and cannot split the
        // query.
        String url=" http://203.0.113.10:8081/v40bounds/index.php?t_class=1&t_status=4&integral=10&cusname="+Uri.encode(entName)+"&timestamp="+System.currentTimeMillis();
        webview.loadUrl(url);
        // Page script calls the bridge as window.JavaScriptClient.
        webview.addJavascriptInterface(new TaskDetailVisitJsBridge(this), "JavaScriptClient");
        webview.setWebViewClient(new TaskDetailVisitWebViewClient(this));
        webview.setWebChromeClient(new TaskDetailVisitWebChromeClient(this));
        TextView upVersion  = (TextView) findViewById(R.id.go_back);
        upVersion.setOnClickListener(new TaskDetailVisitFinishListener(this));

        totalPriceView=(TextView) findViewById(R.id.total_price);
        TextView comfirmTextView = (TextView) findViewById(R.id.confirm);
        TextView titleView = (TextView) findViewById(R.id.title_text);
        // Only types two/three switch to the renew title.
        if (ApiUrls.isUserTypeTwoThree()) {
            titleView.setText(getString(R.string.setting_renew));
        }
        comfirmTextView.setOnClickListener(new TaskDetailVisitNoOpListener(this));
    }

    // A new DAO is made per call, and null may come back.
    private UserInfo getLoginUserInfo() {
        UserInfoDbDao loginUserDbDao = new UserInfoDbDao(this);
        String account = PreferenceHelper.getCurrentAccountFromContext(this);
        return loginUserDbDao.findUserByAccount(account);
    }


}
