/*
 * Shows the SMS verification screen, used both to reset a password and to sign up for the
 * experience edition. onCreate injects views with xUtils, reads SKIP_ACTIVITY_FLAG to choose
 * titles, hidden sections and the tracking page name, starts the banner and looping video, and
 * registers an SMS receiver that posts to mHandler. Requesting a code resets the countdown, posts
 * the countdown message to mHandler and calls LoginRequester.sendSmsCode with a purpose string.
 * Pressing next validates the inputs and calls checkSmsCode with nextStepHandler.
 * dealWithVerifyResponse then saves the phone and opens SettingPasswordActivity or
 * ExperienceStartPage. The receiver is unregistered in onDestroy.
 */
package com.talnodex.user.register;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.InvitationCodeDescActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.settings.RegisterTempPrefs;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.splash.LoginRequester;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.MyVideoView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * 获取短信验证码界面
 */
@NickName("hqyzm")
@ContentView(R.layout.splash_register)
public class GetVerifyCodeActivity extends UserTrackActivity {

	/**
	 * These annotated fields stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.register_input_numbers)
	EditText verifyCodeInput;
	@ViewInject(R.id.register_tel_numbers)
	EditText telNumber;
	@ViewInject(R.id.splash_next)
	Button nextStepBtn;
	@ViewInject(R.id.register_identifying_tv)
	private TextView timeView;
	@ViewInject(R.id.register_get_identifying)
	Button getVerifyCodeBtn;
	@ViewInject(R.id.titlelayout)
	private RelativeLayout titlelayout;
	@ViewInject(R.id.top_activity_name)
	private TextView activityName;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.invitation_code_img)
	private ImageView invitationCodeImg;
	@ViewInject(R.id.register_invitation_code_tv)
	private EditText registerInvitationCode;

	// 获取标题栏上的返回按钮
	@ViewInject(R.id.top_activity_call_back)
	private TextView leftBack;
	@ViewInject(R.id.top_left_Btn)
	private ImageView topLeftBtn;
	@ViewInject(R.id.top_right_btn)
	private Button topRightBtn;
	// 获取视频播放的容器
	@ViewInject(R.id.videoPlayer)
	MyVideoView videoPlayer;
	// 获取图片滚动的容器
	@ViewInject(R.id.viewflow)
	private ViewFlow viewFlow;
	// 获取图片播放视频的控件
	@ViewInject(R.id.playimg)
	ImageView playimg;
	// 获取滚动banner容器
	@ViewInject(R.id.viewpagerlayout)
	private RelativeLayout viewpagerlayout;
	// 获取邀请码的整体布局
	@ViewInject(R.id.invitation_code_layout)
	private RelativeLayout invitation_code_layout;
	// 获取界面的滚动容器
	@ViewInject(R.id.scrollView1)
	private ScrollView scrollView;

	/**
	 * mSrcFlag:1-忘记密码重置密码，2-立即体验，其他-注册
	 * getIntent().getIntExtra("SKIP_ACTIVITY_FLAG",0);
	 */
	private int mSrcFlag;

	VerifyCodeExtractor mSmsContentFetcher;

	/**
	 * Reset to WATI_SEONCDS each time a code is requested, just before the countdown message is
	 * posted to mHandler.
	 */
	int mLeftSecond = 60;// 等待中的时间

	private static final int WATI_SEONCDS = 60; // 倒计时等待秒数
	/**
	 * The message code posted to mHandler to start the resend countdown.
	 */
	static final int IDENTIFYING_WAIT_FOR_NEXT_TIME = 0x60010;
	private static final int DELAYMILLIS = 1000;

	/**
	 * Starts at "-1" and becomes "1" only when dealWithResponse sees that result.
	 */
	String getVerifyCodeResult = "-1";

	private SmsReceiver mReceiver;

	private String user_track_page_id;

	/**
	 * Extra key for the phone number passed to SettingPasswordActivity.
	 */
	public static final String INTENT_NUMBER = "intentNumber";

	private String invitationCode;

	/**
	 * Returns "wjmm" for the password-reset flow and "tydl" otherwise, as set in onCreate; it is
	 * null before that.
	 */
	@Override
	public String getUserTrackPageName() {
		return user_track_page_id;
	}

	/**
	 * 获取短信验证码返回
	 */
	Handler mHandler = new GetVerifyCodeHandler(this);

	/**
	 * 处理获取短信验证码的返回消息
	 * 
	 * @param response
	 */
	final void dealWithResponse(String response) {
		// Empty replies are ignored. Only result "1" is acted on: the button gets its original
		// text back and is re-enabled, and desc is shown. Any other result changes nothing here.
		if (TextUtils.isEmpty(response)) {
			return;
		}
		String result = "";
		String desc = "";
		try {
			JSONObject jsobj = new JSONObject(response);
			if (jsobj.has("result")) {
				result = jsobj.get("result").toString();
			}
			if (jsobj.has("desc")) {
				desc = jsobj.get("desc").toString();
			}
			if ("1".equals(result)) {
				getVerifyCodeResult = result;
				getVerifyCodeBtn.setText(getResources().getString(
						R.string.splash_identifying));
				getVerifyCodeBtn.setEnabled(true);
				showToastInfo(desc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A separate handler keeps verification replies apart from the code-request and SMS traffic on
	 * mHandler.
	 */
	private Handler nextStepHandler = new NextStepHandler(this);

	/**
	 * 验证验证码
	 * 
	 * @param response
	 */
	final void dealWithVerifyResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			return;
		}
		String result = "";
		String desc = "";
		try {
			JSONObject jsobj = new JSONObject(response);
			if (jsobj.has("result")) {
				result = jsobj.get("result").toString();
			}
			if (jsobj.has("desc")) {
				desc = jsobj.get("desc").toString();
			}
			// Result "0" moves on to the next screen; any other result shows desc, which is ""
			// when the key is missing.
			if ("0".equals(result)) {
				checkSmsCodeSuccessAndSkipTo();
			} else {
				showToastInfo(desc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback starts on every resume.
		videoPlayer.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before any view field is touched.
		ViewUtils.inject(this);
		// Prefills the phone number saved by checkSmsCodeSuccessAndSkipTo on an earlier success.
		telNumber.setText(RegisterTempPrefs.getAccount());

		topRightBtn.setVisibility(View.INVISIBLE);

		// A missing extra gives 0, which takes the sign-up branch.
		mSrcFlag = getIntent().getIntExtra("SKIP_ACTIVITY_FLAG", 0);

		// 修改文案
		if (mSrcFlag == 1) {
			activityName.setText(getResources().getString(
					R.string.log_in_find_password));
			leftBack.setText(getResources().getString(
					R.string.splash_login_nospace));
			// 隐藏轮播图
			viewpagerlayout.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			// 隐藏邀请码布局
			invitation_code_layout.setVisibility(View.GONE);
			user_track_page_id = "wjmm"; // 忘记密码页面
		} else {
			activityName.setText(getResources().getString(
					R.string.splash_experience));
			leftBack.setText(getResources().getString(R.string.splash_back));
			user_track_page_id = "tydl"; // 体验登录页面
		}

		// The title bar is shown only in the password-reset flow.
		if (mSrcFlag != 1) {
			titlelayout.setVisibility(View.GONE);
		}

		// 设置图片滚动适配器
		viewFlow.setAdapter(new GetVerifyCodeBannerAdapter(this, this), 0);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);

		// 设置视频内容
		VideoCompletionListener completionListener = new VideoCompletionListener(
				this);
		videoPlayer.setOnCompletionListener(completionListener);
		videoPlayer.setOnPreparedListener(new VideoPreparedListener(this));

		String uriString = "android.resource://" + this.getPackageName()
				+ "/" + R.raw.experience_video;
		videoPlayer.setVideoURI(Uri.parse(uriString));
		videoPlayer.setPlayMode(1);

		videoPlayer.setOnErrorListener(new VideoErrorListener(this));

		// 注册注册接收验证码短信功能
		mReceiver = new SmsReceiver(mHandler);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(999);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(mReceiver, filter);

		// 强制先获取焦点,弹出输入手机号码框
		telNumber.setFocusable(true);
		telNumber.setFocusableInTouchMode(true);
		telNumber.requestFocus();

		// 延时弹出软键盘
		new Timer().schedule(new ShowKeyboardTask(this), 300);
	}

	/**
	 * 获取验证码按钮上显示的文字
	 */
	String mIdentityInfo;

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate. Nulling the field prevents a second unregister.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * The three back handlers behave the same for the different title-bar views.
	 */
	@OnClick(R.id.back) // 标题返回键
	public void backBtnClick(View v) {
		UserTrackLogger.logButtonClick("fh");
		finish();
	}

	@OnClick(R.id.top_left_Btn) // 标题返回键
	public void backBtnClick1(View v) {
		UserTrackLogger.logButtonClick("fh");
		finish();
	}

	@OnClick(R.id.top_activity_call_back) // 标题返回键
	public void backBtnClick2(View v) {
		UserTrackLogger.logButtonClick("fh");
		finish();
	}

	@OnClick(R.id.splash_next)
	// 下一步
	public void nextBtnClick(View v) {
		UserTrackLogger.logButtonClick("xyb");
		checkInputData();
	}

	@OnClick(R.id.register_get_identifying)
	// 获取验证码
	public void verifyCodeBtnClick(View v) {
		UserTrackLogger.logButtonClick("hqyzm");
		// A code is requested only when the phone number passes validation.
		if (checkAccountInput()) {
			syncIdentifying();
		}
	}

	@OnClick(R.id.invitation_code_img)
	// 邀请码说明
	public void invitationCodeImgClick(View v) {
		UserTrackLogger.logButtonClick("bz");
		Intent intent = new Intent(GetVerifyCodeActivity.this,
				InvitationCodeDescActivity.class);
		intent.putExtra("class", 1);
		startActivity(intent);

	}

	/**
	 * @return true 检查手机号输入是否有效
	 */
	private boolean checkAccountInput() {
		// An empty number and a number DensityUtil rejects each show their own toast and return
		// false.
		boolean isOK = false;
		String str = telNumber.getText().toString();
		if (TextUtils.isEmpty(str)) {
			showToastInfo(getResources().getString(R.string.splash_tel_number));
		} else if (!DensityUtil.isMobileNumber(str)) {
			showToastInfo(getResources().getString(
					R.string.splash_tel_number_error));
		} else {
			isOK = true;
		}
		return isOK;
	}

	final void showToastInfo(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取验证码
	 */
	private void syncIdentifying() {
		// The countdown starts and the button is disabled before the request is sent, so repeated
		// taps cannot send more requests. Flag 1 sends "resetpw", 2 sends "isExp", and anything
		// else sends "register".
		mLeftSecond = WATI_SEONCDS;
		mHandler.sendEmptyMessage(IDENTIFYING_WAIT_FOR_NEXT_TIME);
		// 防止用户连续点击
		getVerifyCodeBtn.setEnabled(false);
		mIdentityInfo = getResources().getString(R.string.splash_reget_identifying);

		LoginRequester loginRequester = new LoginRequester(this, mHandler);
		String fg = "";
		if (mSrcFlag == 1) {
			fg = "resetpw";
		} else if (mSrcFlag == 2) {
			fg = "isExp";
		} else {
			fg = "register";
		}
		loginRequester.sendSmsCode(telNumber.getText().toString(), fg);
	}

	private void checkInputData() {
		if (checkAccountInput()) {
			// A missing code is reported inline in timeView rather than as a toast.
			if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(getResources().getString(
						R.string.log_in_identify_no_null));
			} else {
				timeView.setVisibility(View.INVISIBLE);
				// Next is disabled before the request to block repeat submissions. The invitation
				// code may be empty.
				nextStepBtn.setEnabled(false);

				LoginRequester loginRequester = new LoginRequester(this,
						nextStepHandler);
				invitationCode = registerInvitationCode.getText().toString();
				loginRequester.checkSmsCode(telNumber.getText().toString(),
						verifyCodeInput.getText().toString(), invitationCode);
			}
		}
	}

	private void checkSmsCodeSuccessAndSkipTo() {

		// Saving the phone here lets onCreate prefill it the next time.
		RegisterTempPrefs.setAccount(telNumber.getText().toString());

		if (mSrcFlag == 1) { // 忘记密码
			startSettingPwdActivity();
		} else { // 立即体验
			this.startExperiencePage();
		}
	}

	private void startExperiencePage() {
		// ExperienceStartPage reads this number as its account when the user is not in the
		// experience edition.
		PreferenceHelper.setDemoPhoneNum(telNumber.getText().toString());

		Intent intent = new Intent(GetVerifyCodeActivity.this,
				ExperienceStartPage.class);
		intent.putExtra("invitationCode", registerInvitationCode.getText()
				.toString());
		startActivity(intent);
	}

	/**
	 * 设置新密码
	 */
	private void startSettingPwdActivity() {
		Intent intent = new Intent(GetVerifyCodeActivity.this,
				SettingPasswordActivity.class);
		// The phone number goes under two keys, along with the flag and the entered code.
		intent.putExtra(INTENT_NUMBER, telNumber.getText().toString());
		intent.putExtra("SKIP_ACTIVITY_FLAG", mSrcFlag);
		intent.putExtra("ACCOUNT_NUMBER", telNumber.getText().toString()); // 电话号码
		intent.putExtra("IDENTIFY_CODE", verifyCodeInput.getText().toString()); // 验证码
		startActivity(intent);
	}

}
