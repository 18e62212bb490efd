/*
 * Shows a welcome screen made of a background video, an animated hint image and four vertically
 * paged fragments, ending on either register and login buttons or a single confirm button.
 * Subclasses pick the mode in configureMode, which must run before initViews because initViews
 * reads mainMode to decide which controls start visible. onCreate and onNewIntent both run
 * configureMode, initViews, bindButtonListeners and setupPager in that order, so a re-delivered
 * intent also rebuilds the pager. Scrolling from the third page to the fourth crossfades the hint
 * image out and the final control in, and in debug mode an extra button lets the server host be
 * changed through two dialogs.
 */
package com.talnodex.userdefined.welcome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.ActivityCollector;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.login.LoginActivity;
import com.talnodex.user.register.GetVerifyCodeActivity;
import com.talnodex.userdefined.about.AboutActivity;
import com.talnodex.widget.MyVideoView;
import com.talnodex.widget.VerticalViewPager;

import java.util.ArrayList;

public abstract class BaseWelcomeActivity extends UserTrackActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {


    /**
     * Items of the URL chooser built in onCreateDialog; the chosen index goes to
     * UrlChoiceListener.
     */
    static final String[] urlOptions = new String[]{"178外","91","正式","自定义"};
    ArrayList<Fragment> fragments;
    private VerticalViewPager pager;
    private LinearLayout logLayout;
    private Button registButton;
    private Button loginButton;
    private Button confirmButton;
    Button urlModifyButton;
    MyVideoView videoView;
    ImageView playImage;
    private ImageView passImage;
    private AnimationDrawable passAnimation;

    /**
     * Must be set by configureMode before initViews runs; it chooses register/login or confirm on
     * the last page, and whether Back closes every collected activity.
     */
    protected boolean mainMode = false; //true: 注册登录模式 false:介绍信模式

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so configureMode, which may read getIntent extras, sees the
        // new intent and not the one the activity was first started with.
        setIntent(intent);  //need to update intent
        configureMode();
        initViews();
        bindButtonListeners();
        // 4个子fragment
        setupPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcom_main);
        configureMode();
        initViews();
        bindButtonListeners();
        // 4个子fragment
        setupPager();
    }

    /**
     * Looks up views already inflated by setContentView; under onNewIntent the same views are
     * found again and their visibility and alpha are updated for the current mode.
     */
    private void initViews() {
        pager = (VerticalViewPager) findViewById(R.id.pager_content);
        logLayout = (LinearLayout) findViewById(R.id.ll_log);
        registButton = (Button) findViewById(R.id.btn_wel_regist);
        loginButton = (Button) findViewById(R.id.btn_wel_login);
        confirmButton = (Button) findViewById(R.id.btn_wel_confirm);
        urlModifyButton = (Button) findViewById(R.id.btn_url_modify);
        if (ApiUrls.debugMode) {
            urlModifyButton.setVisibility(View.VISIBLE);
        }
        // The final control that belongs to the mode is made visible here at full alpha;
        // onPageScrolled then drives its alpha during the last page transition.
        if (mainMode) {
            logLayout.setVisibility(View.VISIBLE);
            logLayout.setAlpha(1f);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setAlpha(1f);
            logLayout.setVisibility(View.INVISIBLE);
            logLayout.setAlpha(0f);
        }
        passImage = (ImageView) findViewById(R.id.iv_wel_pass);
        // The image's drawable must be an AnimationDrawable or this cast throws; the animation
        // starts as soon as the views are set up.
        passAnimation = (AnimationDrawable) (passImage.getDrawable());
        passAnimation.start();
        initVideo();
    }


    private void initVideo() {
        videoView = (MyVideoView) findViewById(R.id.videoPlayer);
        playImage = (ImageView) findViewById(R.id.playimg);

        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.welcome_video;
        videoView.setVideoURI(Uri.parse(uri));
        videoView.setPlayMode(1);
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    @Override
    protected void onResume() {
        // The video starts again on each resume because onStop stops it.
        if (videoView != null) {
            videoView.start();
        } else {
            playImage.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    private void bindButtonListeners() {
        registButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        urlModifyButton.setOnClickListener(this);
        // All three buttons start clickable; onPageScrolled changes the confirm button's
        // clickability while the third-to-fourth transition is running.
        registButton.setClickable(true);
        loginButton.setClickable(true);
        confirmButton.setClickable(true);
    }


    private void setupPager() {
        fragments = new ArrayList<Fragment>(4);
        fragments.add(new WelFragment1());
        fragments.add(new WelFragment2());
        fragments.add(new WelFragment3());
        fragments.add(new WelFragment4());

        // A limit of 3 keeps all four fragments alive, so each page's view and its one-shot
        // animation state survive paging back and forth.
        pager.setOffscreenPageLimit(3);
        WelcomePagerAdapter welcomePagerAdapter = new WelcomePagerAdapter(this,
                getSupportFragmentManager());
        pager.setAdapter(welcomePagerAdapter);
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        //状态转移
        if (position == 2) { //第三页滑向第四页，0-3
            if (registButton.isClickable()) {
                registButton.setClickable(true);
                loginButton.setClickable(true);
                confirmButton.setClickable(false);
            }
            //crossfade
            float currAlpha = 0.0f;
            float nextAlpha = 0.0f;
            // The two alphas split the offset into halves. At offset 0.25 the hint image is at 0.5
            // and the new control at 0. At 0.75 the image is at 0 and the control at 0.5. Both
            // values clamp at 0, so only one of them fades at a time.
            currAlpha = 1 - positionOffset * 2;
            if (currAlpha < 0.0f) {
                currAlpha = 0.0f;
            }
            nextAlpha = positionOffset * 2 - 1;
            if (nextAlpha < 0.0f) {
                nextAlpha = 0.0f;
            }
            passImage.setAlpha(currAlpha);
            if (mainMode) {
                logLayout.setAlpha(nextAlpha);
            } else {
                confirmButton.setAlpha(nextAlpha);
            }
        } else if (position == 3) {
            if (mainMode) {
                logLayout.setAlpha(1.f);
            } else {
                confirmButton.setAlpha(1.f);
            }
            registButton.setClickable(true);
            loginButton.setClickable(true);
            confirmButton.setClickable(true);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onClick(View view) {
        // Each button logs its own short tracking code before acting; the URL button opens managed
        // dialog 0.
        switch (view.getId()) {
            case R.id.btn_wel_regist:
                UserTrackLogger.logButtonClick("zc");
                openRegister();
                break;
            case R.id.btn_wel_login:
                UserTrackLogger.logButtonClick("dl");
                openLogin();
                break;
            case R.id.btn_wel_confirm:
                UserTrackLogger.logButtonClick("fh");
                openAbout();
                break;
            case R.id.btn_url_modify:
                showDialog(0);
                break;
            default:
                break;
        }
    }


    private void openRegister() {
        Intent intent = new Intent(this, GetVerifyCodeActivity.class);
        intent.putExtra("SKIP_ACTIVITY_FLAG", 2);//注册完毕后需要跳回的Activity
        startActivity(intent);
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isFromWelCome", true);
        startActivity(intent);
    }


    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        // With CLEAR_TOP, if an AboutActivity is already in the task, the activities above it are
        // finished rather than a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In register/login mode Back finishes every activity registered with ActivityCollector
        // and consumes the key; in introduction mode Back keeps the default behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mainMode) {
            ActivityCollector.getInstance().finishAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // The id is ignored, so one list dialog of urlOptions serves every request, and the
        // Activity's managed-dialog mechanism keeps it after the first creation.
        return new AlertDialog.Builder(this).setTitle("选择url")
                .setItems(urlOptions, new UrlChoiceListener(this)).create();
    }//Of onCreateDialog

    final void showUrlDialog() {
        // The edit box starts with the current server host, and the Ok listener receives this same
        // EditText.
        final EditText edit = new EditText(this);
        edit.setText(ApiUrls.getServerHost());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.setting_url_modify) + ":前面要加http")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(edit)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Ok", new UrlSaveListener(this,edit)).show();
    }//Of showUrlDialog

    //初始化 mainMode
    protected abstract void configureMode();

    @Override
    protected void onStop() {
        if (videoView != null) {
            videoView.stopVideo();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
