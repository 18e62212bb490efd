/*
 * Entry screen with a four-page image guide and buttons for register and login. onCreate builds a
 * full-screen window and injects views and click handlers through xUtils. It feeds asset image
 * names to GuidePagerAdapter, and PageChangeListener shows the bottom buttons on the last page. A
 * TYPE extra equal to DefaultConfig.defaultVersion makes the screen log the user out with the
 * given MSG. In debug mode a server address editor is reachable.
 */
package com.talnodex.user.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.application.PageTracker;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.DefaultConfig;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.user.LogoutUtil;
import com.talnodex.user.register.GetVerifyCodeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
@ContentView(R.layout.splash_welcome)
public class WelcomeActivity extends Activity {
    @ViewInject(R.id.guidePages)
    private ViewPager viewPager;
    /**
     * Package-visible because PageChangeListener reads its size to find the last page.
     */
    ArrayList<String> imgs;

    @ViewInject(R.id.ll_welcome_bottom)
    LinearLayout layoutBottom;

    @ViewInject(R.id.welcome_register)
    private Button registerBtn;

    @ViewInject(R.id.welcome_login)
    private Button welcomeBtn;

    @OnClick(R.id.welcome_register)
    public void registerButtonClick(View view) {
        Intent mIntent = new Intent(WelcomeActivity.this, GetVerifyCodeActivity.class);
        // Passes flag 0 to GetVerifyCodeActivity under the key SKIP_ACTIVITY_FLAG.
        mIntent.putExtra("SKIP_ACTIVITY_FLAG", 0);
        startActivity(mIntent);
    }

    @OnClick(R.id.welcome_login)
    public void loginButtonClick(View view) {
        Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
        startActivity(mIntent);
    }

    @ViewInject(R.id.url_modify)
    private TextView url_modify;

    /**
     * The listener only keeps this reference here; it reads imgs and layoutBottom later, when
     * pages change after onCreate.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new PageChangeListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and the injection below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Sets the layout from @ContentView, fills the @ViewInject fields and binds the @OnClick
        // methods; those fields stay null until this returns.
        ViewUtils.inject(this);
        //change url
        if(!ApiUrls.debugMode){
            url_modify.setVisibility(View.GONE);
        }

        // Asset file names, one per guide page, in display order.
        imgs = new ArrayList<String>(4);
        imgs.add("start_01.png");
        imgs.add("start_02.png");
        imgs.add("start_03.png");
        imgs.add("start_04.png");

        LayoutInflater inflater = getLayoutInflater();

        GuidePagerAdapter adapter = new GuidePagerAdapter(this, imgs, inflater);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(mPageChangeListener);
        // With four pages, a limit of 3 keeps every page loaded, so swiping never decodes a bitmap
        // again.
        viewPager.setOffscreenPageLimit(3);

        Intent mIntent = getIntent();
        // A missing TYPE extra reads as 0.
        int type = mIntent.getIntExtra("TYPE", 0);
        Logger.info("Test", "login start type: " + type);
        if (type == DefaultConfig.defaultVersion) {
            String msg = mIntent.getStringExtra("MSG");
            Logger.info("Test", "to kick out: " + msg);
            LogoutUtil.kickOut(this, msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PageTracker is told about each resume and pause to record time on this page.
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    @OnClick(R.id.url_modify)
    public void modifyUrl(View v){
        final EditText urlEditText = new EditText(this);
        // Prefilled with the current host so small edits are easy.
        urlEditText.setText(ApiUrls.getServerHost());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.setting_url_modify))
                .setIcon(android.R.drawable.ic_dialog_info).setView(urlEditText)
                .setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", new UrlChangeListener(this, urlEditText));
        builder.show();
    }
    
}
