/*
 * Asks the user to draw the saved gesture and offers links to forget it or manage it. If a gesture
 * is enabled but was never set up, onCreate first opens GestureEditActivity for result 111 and
 * recreates this screen when it returns, so the new password is loaded. The pattern view gets the
 * stored password and GestureVerifyListener, which is given this activity; the package-visible
 * helpers recordFailTime, showTooManyFailures and resetFailCount work on the stored failure state.
 * failCount mirrors the count kept by GesturePasswordUtil, and setFailCount writes both.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.gesture.GesturePatternView;
import com.talnodex.userdefined.setting.GestureManagerActivity;
import com.talnodex.util.AvatarHelper;
import com.talnodex.util.GesturePasswordUtil;

@NickName("ssmm")
public class GestureVerifyActivity extends UserTrackActivity implements
		View.OnClickListener {

	/**
	 * Static and shared across instances; set to true in onCreate and to false in onDestroy.
	 */
	public static boolean isActive = false;
	private RelativeLayout topLayout;
	private FrameLayout container;
	private TextView titleText;
	private TextView phoneText;
	private TextView cancelText;
	private TextView forgetText;
	private TextView manageText;
	private ImageView logo;
	GesturePatternView gestureView;
	TextView tipText;
	private String phoneNumber;
	int intentCode;
	int nextCode;
	/**
	 * A value of 0 hides the manage link; any other value, including a missing -1, shows it.
	 */
	private int manageFlag = -1;
	int jumpManage = -1;
	private long lastFailTime = 0L;
    /**
     * Together with failCount, decides whether the screen opens with the too-many-failures
     * message.
     */
    int maxFailures = 5;
	int failCount = 0;
	GesturePasswordUtil gestureUtil = new GesturePasswordUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		isActive = true;
		// A gesture that is enabled but not yet set up sends the user to create one first.
		if (gestureUtil.isGestureEnabled(this)
				&& !gestureUtil.isGestureStarted(this)) {
			openEditGesture();
		}
		// Loaded before initViews, because initViews compares it with maxFailures.
		failCount = getFailCount();
		readExtras();
		initViews();
		bindListeners();
	}

	private void openEditGesture() {
		
		Intent i = new Intent(this, GestureEditActivity.class);
		i.putExtra("from", 111);
		startActivityForResult(i, 111);
	}

	private void readExtras() {
		phoneNumber = getIntent().getStringExtra("PARAM_PHONE_NUMBER");
		intentCode = getIntent().getIntExtra("PARAM_INTENT_CODE", -1);
		nextCode = getIntent().getIntExtra("GESTURE_PASSWORD_NEXT", -1);
		manageFlag = getIntent().getIntExtra("GESTURE_TEXT_SHOW_MANAGE", -1);
		jumpManage = getIntent().getIntExtra("GESTURE_JUMP_MANAGE", -1);
	}

	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		titleText = (TextView) findViewById(R.id.text_title);
		cancelText = (TextView) findViewById(R.id.text_cancel);
		logo = (ImageView) findViewById(R.id.user_logo);
		phoneText = (TextView) findViewById(R.id.text_phone_number);
		tipText = (TextView) findViewById(R.id.text_tip);
		container = (FrameLayout) findViewById(R.id.gesture_container);
		forgetText = (TextView) findViewById(R.id.text_forget_gesture);
		forgetText.setOnClickListener(this);
		manageText = (TextView) findViewById(R.id.manage_gesture_code);
		manageText.setOnClickListener(this);
		if (manageFlag == 0)
			manageText.setVisibility(View.GONE);
		else
			manageText.setVisibility(View.VISIBLE);
		// The true flag and the stored password set up the view for checking against the saved
		// gesture.
		gestureView = new GesturePatternView(this, true, gestureUtil
				.getGesturePassword(this), new GestureVerifyListener(this));
		gestureView.setParentView(container);
		// The warning is shown at start only when the failures have reached the maximum and the
		// stored state is frozen; with 5 failures, 5 - 5 = 0 is below 1.
		if (maxFailures - failCount < 1 && gestureUtil.isGestureFrozen(this))
			tipText.setText(Html
					.fromHtml("<font color='#c70c1e'>手机密码错误次数过多，你可以通过忘记手势密码来验证身份或10分钟后再试</font>"));
	}

	public int getFailCount() {
		return gestureUtil.getGestureFailedCount(this);
	}

	/**
	 * Writes the stored count and the field together so they stay equal.
	 */
	public void setFailCount(int count) {
		gestureUtil.setGestureFailedCount(this, count);
		failCount = count;
	}

	private void bindListeners() {
		cancelText.setOnClickListener(this);
		forgetText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel: {
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		}
		case R.id.manage_gesture_code: {
			UserTrackLogger.logButtonClick("glssmm");
			openManage();
			break;
		}

		case R.id.text_forget_gesture: {
			UserTrackLogger.logButtonClick("wjssmm");
			openForget();
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			// Recreating runs onCreate again, so the password saved in the edit screen is read
			// into a new pattern view whatever the result code is.
			recreate();
			break;
		default:
			break;
		}
	}

	/**
	 * Code 5 is forwarded so the forget screen disables the gesture after login, and only then are
	 * NEW_TASK and CLEAR_TOP set; nextCode is always forwarded.
	 */
	final void openForget() {
		Intent intent = new Intent(GestureVerifyActivity.this,
				GestureForgetActivity.class);
		if (intentCode == 5) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("PARAM_INTENT_CODE",
					5);
		}
		intent.putExtra("GESTURE_PASSWORD_NEXT", nextCode);
		startActivity(intent);
	}

	private void openManage() {
		Intent intent = new Intent(GestureVerifyActivity.this,
				GestureManagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The manage screen is told, through GESTURE_JUMP_MANAGE = 12, that it was opened from
		// here.
		intent.putExtra("GESTURE_JUMP_MANAGE", 12);
		startActivity(intent);
	}

	/**
	 * Stores the current time in milliseconds as the freeze start.
	 */
	final void recordFailTime() {
		gestureUtil.setGestureFreezeTime(this, System.currentTimeMillis());
	}

	final void showTooManyFailures() {
		tipText.setText(Html
				.fromHtml("<font color='#c70c1e'>手机密码错误次数过多，你可以通过忘记手势密码来验证身份或10分钟后再试</font>"));
		DialogHelper.getInstance(this).showChoiceDialog(
				"友情提示",
				"手机密码错误次数过多，你可以通过忘记手势密码来验证身份或10分钟后再试",
				"忘记手势密码", new GestureVerifyDialogListener(this),
				"取消", new GestureVerifyCancelListener(this));
	}

	/**
	 * The count restarts at 1 rather than 0, which leaves maxFailures - failCount at 4.
	 */
	final void resetFailCount() {
		setFailCount(1);
		failCount = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the avatar is refreshed each time the screen returns.
		AvatarHelper.showSelfAvatar(this, logo);
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened with code 112, the back key is consumed and never reaches default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && intentCode == 112) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
