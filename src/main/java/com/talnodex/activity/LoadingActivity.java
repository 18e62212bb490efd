/*
 * Shows the waiting screen after sign-in: a welcome video, a circular progress bar, an arrow that
 * slides with progress, and a failure panel. onCreate sends the user back to the welcome screen
 * when no enterprise code is stored; otherwise it starts LoadingInitThread, with a LoadingHandler
 * holding this activity. When loading ends, launchNextScreen records the time, resets plugins and
 * opens MainFragmentActivity unless ImageUrlHelper.kickedOut is set. Retries go through
 * resetLoading, which restores the progress view and asks the StartupSyncController to start
 * again.
 */
package com.talnodex.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.StartupSyncController;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.user.LogoutUtil;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.HoloCircularProgressBar;
import com.talnodex.widget.MyVideoView;

/**
 * @description: 登陆加载的等待加载页面
 */
@SuppressLint("NewApi")
public class LoadingActivity extends BaseActivity implements OnClickListener {

	/**
	 * launchNextScreen and resetLoading both call this, so it must be set before either runs.
	 */
	StartupSyncController loadingPresenter;
	Handler handler;
	LoadingActivity activity;
	MyVideoView videoPlayer;
	ImageView arrow;
	FrameLayout loadingBackground;
	TextView percentageText;
	private TextView loadingTip;
	ImageView playImage;
	boolean initialized = false;
	boolean loadFailed = false;
	/**
	 * Horizontal travel of the arrow in pixels; animateArrow does nothing while it is 0.
	 */
	int arrowRange = 0;
	/**
	 * The arrow's x at the end of the last animation, used as the next animation's start.
	 */
	int arrowX = 0;
	int newArrowX = 0;
	/**
	 * Gates retry by tapping the video. It starts false and resetLoading clears it.
	 */
	boolean canRetry = false;

	private HoloCircularProgressBar progressBar;
	private TextView loadingText;
	private RelativeLayout failedLayout;
	private RelativeLayout progressLayout;
	private TextView cancelButton;

	private TextView tryAgainButton;

	/**
	 * Runs when loading ends. It records the time, resets plugins, starts services and opens the
	 * main screen. While kickedOut is set, it stays on this screen.
	 */
	final void launchNextScreen() {
		// 记录本次加载完成的时间戳
		PreferenceHelper.setDemoLastLoadingTime(String.valueOf(System
				.currentTimeMillis()));
		// Done before the kickedOut check, so plugins are reset in both branches.
		PluginManager.resetInstance();
		if(!ImageUrlHelper.kickedOut){
			Logger.info("Test", "is not kickingout");
			loadingPresenter.startAllServices();
			Intent intent = new Intent();
			intent.setClass(LoadingActivity.this, MainFragmentActivity.class);
			// User types one/four/five open the main screen on tab index 2, the customer tab;
			// the main screen picks its tab from "fragmentTag".
			if(ApiUrls.isUserTypeOneFourFive()){
				intent.putExtra("fragmentTag", "CustomerFragment");
			}
			startActivity(intent);
			finish();
		}else{
			Logger.info("Test", "is kickingout");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		handler = new LoadingHandler(this);
		// Loading follows each sign-in, so a kick-out of an earlier session no longer holds.
		ImageUrlHelper.kickedOut = false;
		// An empty or null enterprise code leaves no usable session, so the user is logged out and
		// sent to the welcome screen, and no loading thread starts.
		if(TextUtils.isEmpty(PreferenceHelper.getEntCode())){
			LogoutUtil.logout(this, false);
			// 回到欢迎界面
			Intent i = new Intent(this, MainWelcomeActivity.class);
			// NEW_TASK with CLEAR_TASK drops every activity in the task, so back cannot return
			// here.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			this.startActivity(i);
			this.finish();
		}else{
			new LoadingInitThread(this).start();
		}
	}
	
	
	final void startLoadingAnimation() {
		Animation scaleAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// The text grows to 1.5 times its size about its centre over one second. REVERSE plays
		// every other cycle backwards, so it shrinks back and pulses forever.
		scaleAnim.setDuration(1000);
		scaleAnim.setRepeatCount(Animation.INFINITE);// 设置循环
		scaleAnim.setRepeatMode(Animation.REVERSE);// 设置反方向执行
		loadingText.startAnimation(scaleAnim);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		failedLayout = (RelativeLayout) this.findViewById(R.id.faild_layout);
		progressLayout = (RelativeLayout) this
				.findViewById(R.id.progress_layout);
		cancelButton = (TextView) this.findViewById(R.id.cancel);
		tryAgainButton = (TextView) this.findViewById(R.id.tryagain);
		progressBar = (HoloCircularProgressBar) this
				.findViewById(R.id.loadingProgress);
		loadingText = (TextView) this.findViewById(R.id.loadingText);
		percentageText = (TextView) this.findViewById(R.id.percentagetext);
		// 取消按钮的点击监听
		cancelButton.setOnClickListener(this);

		initVideo();

		arrow = (ImageView) findViewById(R.id.arrow);
		loadingBackground = (FrameLayout) this.findViewById(R.id.loadingbg);
		loadingTip = (TextView) this.findViewById(R.id.loadingtiptext);
		// The arrow's size and position are known only after layout, so a global layout listener
		// receives this activity.
		arrow.getViewTreeObserver().addOnGlobalLayoutListener(
				new LoadingLayoutListener(this));
		// 点击重试时的响应
		failedLayout.setOnClickListener(this);
	}

	private void initVideo() {
		videoPlayer = (MyVideoView) findViewById(R.id.videoPlayer);
		playImage = (ImageView) findViewById(R.id.playimg);
		videoPlayer.setOnCompletionListener(new LoadingCompletionListener(this));
		videoPlayer.setOnPreparedListener(new LoadingPreparedListener(this));
		// The video is read from the app's raw resources through an android.resource URI built
		// from the package name and the resource id.
		String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.welcome_video;
		videoPlayer.setVideoURI(Uri.parse(videoPath));
		videoPlayer.setPlayMode(1);
		// 添加视频播放错误监听
		videoPlayer.setOnErrorListener(new LoadingErrorListener(this));
		// 设置点击控件时的响应
		videoPlayer.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback starts or resumes every time the screen comes to the front.
		videoPlayer.start();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_loading_layout;
	}

	/**
	 * @description: 切换到失败界面
	 */
	final void showFailedLayout() {
		progressLayout.setVisibility(View.GONE);
		// Only cancel is offered here; the panel itself is the retry target, because its click
		// calls resetLoading.
		failedLayout.setVisibility(View.VISIBLE);
		tryAgainButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * @description: 从失败界面切换到初始界面
	 */
	public void resetLoading() {
		// Clears the failure flags before startLocationReportOrServices, so a new failure during the retry can
		// set them again.
		progressLayout.setVisibility(View.VISIBLE);
		failedLayout.setVisibility(View.GONE);
		tryAgainButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.GONE);
		loadFailed = false;
		canRetry = false;
		loadingPresenter.startLocationReportOrServices();
	}

	/**
	 * @description: on destroy to release videoplayer
	 */
	@Override
	protected void onDestroy() {
		// videoPlayer is null when initView never ran, so the release is guarded.
		if (videoPlayer != null) {
			videoPlayer.release();
		}
		super.onDestroy();
	}

	final void animateArrow(float p, int duration) {
		AnimatorSet smoothAnim = new AnimatorSet();
		smoothAnim.addListener(new LoadingAnimatorListener(this, p));
		// When arrowRange is 0 the set is never started, so its listener never fires.
		if (arrowRange > 0) {
			// For p between 0 and 1: with arrowRange 400 and p 0.25, newArrowX = 100 − 400 = −300.
			// So x moves from −400 at p 0 to 0 at p 1.
			newArrowX = (int) (arrowRange * p) - arrowRange;
			ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(arrow, "x",
					new float[] { arrowX, newArrowX });
			smoothAnim.playTogether(arrowAnim);
			// arrowX takes the target when the animation starts, not when it ends, so the next
			// call begins from the target even if this one is still running.
			arrowX = newArrowX;
			smoothAnim.setDuration(duration);
			smoothAnim.setInterpolator(new AccelerateInterpolator());
			smoothAnim.start(); // 启动
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the back key means the loading screen cannot be left with it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel:
			cancelButton.setTextColor(getResources().getColor(R.color.black));
			// 如果SharedPreferences为空，则返回欢迎界面，否则前往index界面
			if (PreferenceHelper.getSessionPrefs() == null || !PreferenceHelper.isFirstStartUp()) {
				//logout
				LogoutUtil.logout(this, false);
				// 回到欢迎界面
				Intent i = new Intent(this, MainWelcomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				this.startActivity(i);
				this.finish();
			}else{
				launchNextScreen();
			}
			break;
		case R.id.videoPlayer:
			// Tapping the video retries only while canRetry is set; tapping the failed panel
			// retries every time.
			if (canRetry) {
				resetLoading();
			}
			break;
		case R.id.faild_layout:
			resetLoading();
			break;
		case R.id.tryagain:
			resetLoading();
			break;
		}

	}
}
