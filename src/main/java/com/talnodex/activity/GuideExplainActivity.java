/*
 * Shows a guide screen chosen by the "customer_guide_intent" string extra. The main-page key
 * inflates a welcome layout with a tappable image. The workcircle, visit, customer detail,
 * attendance and approve keys inflate a video layout whose image, start and learn-more listeners
 * differ per key, while its video view stays hidden. The view is inflated by hand and set as
 * content only after every listener is attached. openUrl logs a click and opens PluginActivity in
 * url mode.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.widget.MyVideoView;
import com.roundedvideo.VideoSurfaceView;

@NickName("ydk")
public class GuideExplainActivity extends UserTrackActivity {
	// 视图
	private View contentView;
	private TextView startButton;
	private TextView learnMoreText;
	private MyVideoView videoPlayer;

    private ImageView playImage;
	// 媒体

	private MediaPlayer mediaPlayer;
	// intent
	private Intent intent;
	private String sourceKey = "";
	private String url = "";

    private VideoSurfaceView surfaceView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化构造
		readIntent();

		showGuide();
	}
	
	// 读取传入参数
	private void readIntent() {
		// Must run before showGuide, which branches on sourceKey.
		intent = getIntent();
		sourceKey = intent.getStringExtra("customer_guide_intent");

	}
	
	// 显示引导页
	private void showGuide() {
		// The main-page key alone uses the welcome layout; every other key, matched or not, takes
		// the video layout branch.
		if (sourceKey.equals("guide_explain_from_main_page")) {// 主页跳转欢迎界面
			contentView = LayoutInflater.from(this).inflate(
					R.layout.guide_explain_welcome, null);
			startButton = (TextView) contentView
					.findViewById(R.id.startuse);
			learnMoreText = (TextView) contentView
					.findViewById(R.id.learnmore);
			RelativeLayout rl = (RelativeLayout) contentView
					.findViewById(R.id.videolayout);
			learnMoreText.setOnClickListener(new GuideExperienceClickListener(GuideExplainActivity.this));
			// Binds the welcome image and its tap listener inside contentView before it is set as
			// the content view.
			showWelcome(url);
			startButton.setOnClickListener(new GuideCustomer1TraceListener(GuideExplainActivity.this));

		} else {
			contentView = LayoutInflater.from(this).inflate(
					R.layout.guide_explain, null);

			videoPlayer = (MyVideoView) contentView
					.findViewById(R.id.videoplayer);
            playImage = (ImageView) contentView
                    .findViewById(R.id.playimg);
            videoPlayer.setZOrderOnTop(true);
            videoPlayer.setPlayMode(1);

			startButton = (TextView) contentView
					.findViewById(R.id.startuse);
			learnMoreText = (TextView) contentView
					.findViewById(R.id.learnmore);
			// On this branch a key outside the listed ones leaves the image as the layout defines
			// it and the start and learn-more buttons without listeners.
			if (sourceKey.equals("guide_explain_from_workcicle")) {
				playImage.setImageResource(R.drawable.workcircle_popup);
				startButton.setOnClickListener(new GuideIm2TraceListener(GuideExplainActivity.this));
				learnMoreText.setOnClickListener(new GuideGzqLinkListener(
						GuideExplainActivity.this));
			} else if (sourceKey.equals("guide_explain_from_visit")) {
				playImage.setImageResource(R.drawable.visit_popup);
				startButton.setOnClickListener(new GuideVisitTraceListener(GuideExplainActivity.this));
				learnMoreText.setOnClickListener(new GuideBfjhLinkListener(GuideExplainActivity.this));
			} else if (sourceKey.equals("guide_explain_from_customer_detail")) {
				playImage.setImageResource(R.drawable.client_popup);
				startButton.setOnClickListener(new GuideCustomer2TraceListener(GuideExplainActivity.this));
				learnMoreText.setOnClickListener(new GuideKhxqLinkListener(GuideExplainActivity.this));
			} else if (sourceKey.equals("guide_explain_from_attendance")) {
				playImage.setImageResource(R.drawable.attendance_popup);
				startButton.setOnClickListener(new GuideDismissClickListener(
						GuideExplainActivity.this));
				learnMoreText.setOnClickListener(new GuideKqLinkListener(GuideExplainActivity.this));
			} else if (sourceKey.equals("guide_explain_from_approve")) {
				playImage.setImageResource(R.drawable.approval_popup);
				startButton.setOnClickListener(new GuideApproveTraceListener(GuideExplainActivity.this));
				learnMoreText.setOnClickListener(new GuideSpLinkListener(GuideExplainActivity.this));
			}
			// The image is what the user sees and taps; the video view is kept invisible, and each
			// image tap goes to GuideFinishClickListener.
			playImage.setVisibility(View.VISIBLE);
            playImage.setScaleType(ImageView.ScaleType.FIT_XY);
			videoPlayer.setVisibility(View.INVISIBLE);
			playImage.setOnClickListener(new GuideFinishClickListener(GuideExplainActivity.this));
		}

		setContentView(contentView);

	};

	@Override
	protected void onResume() {
        // videoPlayer is set only on the video layout branch, so on the welcome screen nothing
        // starts here.
        if (videoPlayer != null) {
            videoPlayer.start();
        }
		super.onResume();
	}

	// 欢迎页面 显示

	private void showWelcome(String url) {
        playImage = (ImageView) contentView.findViewById(R.id.playimg);
        playImage.setVisibility(View.VISIBLE);
        playImage.setScaleType(ImageView.ScaleType.FIT_XY);
        playImage.setImageResource(R.drawable.welcome_popup);
        playImage.setOnClickListener(new GuideTipEventListener(GuideExplainActivity.this));
	}

	@Override
	protected void onDestroy() {
		// Each player that was set is stopped or released before the superclass tears the activity
		// down.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
        if (videoPlayer != null) {
            videoPlayer.release();
        }
		super.onDestroy();
	}
	
	/**
	 * Logs the click as "ljgd" and then starts PluginActivity with mode "url" and the given url.
	 */
	final void openUrl(String url) {

            UserTrackLogger.logButtonClick("ljgd");
            Intent intent = new Intent(this, PluginActivity.class);
            intent.putExtra("mode", "url");
            intent.putExtra("url", url);
            startActivity(intent);
	}


}
