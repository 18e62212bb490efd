/*
 * Lets the user draw and save a gesture unlock pattern, with a LockIndicator previewing the path.
 * Drawing input goes to GestureEditListener, which is given this activity, and isValidPattern,
 * setLockPath and savePattern are the package-visible helpers it can call. When no gesture has
 * been set up yet, the back button is hidden, the hardware back key is consumed and a notice
 * dialog is shown. Other screens open this one with a "from" extra and a GESTURE_PASSWORD_NEXT
 * code.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.gesture.GesturePatternView;
import com.talnodex.userdefined.gesture.LockIndicator;
import com.talnodex.util.GesturePasswordUtil;

@NickName("hzssmm")
public class GestureEditActivity extends UserTrackActivity implements
		View.OnClickListener {
	private FrameLayout container;
	private TextView titleText;
	private TextView backButton;
	GesturePatternView gestureView;
	private LockIndicator lockIndicator;
	TextView resetButton;
	TextView tipText;
	/**
	 * Read from the "from" extra and -1 when missing; GestureForgetActivity sends 1 and
	 * GestureVerifyActivity sends 111.
	 */
	int fromType;
	int nextCode;
	/**
	 * True while the next drawing counts as a first entry; resetState sets it back to true.
	 */
	boolean isNewPattern = true;
	String pattern = null;
	private String tempPattern = null;
	private GesturePasswordUtil gestureUtil = new GesturePasswordUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		fromType = getIntent().getIntExtra("from", -1);
		nextCode = getIntent().getIntExtra("GESTURE_PASSWORD_NEXT", -1);
		initViews();
		bindListeners();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.text_title);
		backButton = (TextView) findViewById(R.id.go_back);
		resetButton = (TextView) findViewById(R.id.text_reset);
		resetButton.setVisibility(View.GONE);
		lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		tipText = (TextView) findViewById(R.id.text_tip);
		container = (FrameLayout) findViewById(R.id.gesture_container);
		gestureView = new GesturePatternView(this, false, "",
                new GestureEditListener(this));
		// The pattern view is attached to container here; until this runs, it is not placed in the
		// layout.
		gestureView.setParentView(container);
		setLockPath("");

		// On first-time setup there is no way back, so the user is kept on this screen until a
		// gesture is saved.
		if (!gestureUtil.isGestureStarted(this)) {
			backButton.setVisibility(View.INVISIBLE);
			DialogHelper.getInstance(this).showConfirmDialog(
					"友情提示",
					"红圈管理新增手势密码功能，保障用户信息安全!",
					"确定", new GestureEditDialogListener(this));
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	final void setLockPath(String pattern) {
		lockIndicator.setPath(pattern);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back: {
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		}
		case R.id.text_reset: {
			UserTrackLogger.logButtonClick("ssmmcz");
			resetState();
			break;
		}
		}
	}

	/**
	 * Restarts entry: the next drawing is treated as new, the indicator is cleared and the prompt
	 * is restored.
	 */
	private void resetState() {
		isNewPattern = true;
		setLockPath("");
		tipText.setText(getString(R.string.set_gesture_pattern));
	}

	/**
	 * Returning false without calling super leaves the back key to default handling only once a
	 * gesture has been started.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !gestureUtil.isGestureStarted(this)) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Null or empty fails, and at least 4 characters are needed: "0124" passes, "012" does not.
	 */
	final boolean isValidPattern(String pattern) {
		return (!TextUtils.isEmpty(pattern)) && (pattern.length() >= 4);
	}

	final void savePattern(String pattern) {
		// The old gesture is cleared first. The fail time and count are then zeroed so failures
		// against the previous pattern do not carry over, and the gesture is enabled and marked as set last.
		GesturePasswordUtil gesturePasswordUtil = new GesturePasswordUtil();
		gesturePasswordUtil.resetGestureState(this);
		gesturePasswordUtil.setGesturePassword(this, pattern);
		gesturePasswordUtil.setGestureFreezeTime(this, 0L);
		gesturePasswordUtil.setGestureFailedCount(this, 0);
		gesturePasswordUtil.setGestureEnabled(this, true);
		gesturePasswordUtil.setGestureStarted(this);
	}

}
