/*
 * Shows a task page in a WebView whose query string carries the task class, task status and
 * integral taken from the launching Intent. onCreate reads the extras through loadIntentParams
 * before it builds the URL, because the URL is made from the fields that method fills. Page chrome
 * events and the back button go to helper classes that are given this activity.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;

@NickName("jfrwxq")
@SuppressLint({"SetJavaScriptEnabled" ,"HandlerLeak"})
public class TaskDetailContUseActivity extends UserTrackActivity {

    String flag = "";
    private int taskClass;
    private int taskStatus;
    private int integral;

    private Handler handler = new TaskDetailContUseVersionHandler(this);

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_cont_use);
        // Must run before loadUrl. With no extras the fields default to 1, 1 and 0, which gives
        // "t_class=1&t_status=1&integral=0" in the URL.
        loadIntentParams();
        WebView webview=(WebView)findViewById(R.id.webview);
        //禁止滑动
        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);  // 全屏显示
        webview.loadUrl(ApiUrls.pluginBaseUrl+"t_class="+taskClass+"&t_status="+taskStatus+"&integral="+integral);

        webview.setWebChromeClient(new TaskDetailContUseChromeClient(this));
        TextView upVersion  = (TextView) findViewById(R.id.go_back);
        upVersion.setOnClickListener(new TaskDetailContUseBackListener(this));
    }

    private void loadIntentParams() {
        Intent intent = getIntent();
        taskClass=intent.getIntExtra("t_class",1);
        taskStatus=intent.getIntExtra("t_status",1);
        integral=intent.getIntExtra("integral",0);
        // getStringExtra returns null when the extra is absent, so flag can end up null even
        // though it starts empty.
        flag=intent.getStringExtra("flag");
    }

}
