package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.activity.GestureEditActivity;
import com.talnodex.activity.GestureVerifyActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.GesturePasswordUtil;

/**
 * 手势密码管理：开启/关闭手势密码、修改手势密码。
 * 从手势验证页打开时（GESTURE_JUMP_MANAGE=12）关闭密码需先验证手势（PARAM_INTENT_CODE=5）。
 */
@NickName("glssmm")
public class GestureManagerActivity extends UserTrackActivity implements View.OnClickListener {
	private CheckBox gestureSwitch;
	private TextView modifyText;
	private int jumpManage;
	private GesturePasswordUtil gestureUtil = new GesturePasswordUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_manager);
		jumpManage = getIntent().getIntExtra("GESTURE_JUMP_MANAGE", -1);
		((TextView) findViewById(R.id.text_title)).setText("手势密码");
		findViewById(R.id.go_back).setOnClickListener(this);
		gestureSwitch = (CheckBox) findViewById(R.id.gesture_switch);
		gestureSwitch.setOnClickListener(this);
		modifyText = (TextView) findViewById(R.id.gesture_modify);
		modifyText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean enabled = isGestureOn();
		gestureSwitch.setChecked(enabled);
		modifyText.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	private boolean isGestureOn() {
		String password = gestureUtil.getGesturePassword(this);
		return gestureUtil.isGestureEnabled(this) && password != null && password.length() > 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		case R.id.gesture_switch:
			if (gestureSwitch.isChecked()) {
				UserTrackLogger.logButtonClick("kqssmm");
				// 绘制新的手势密码，保存后即开启
				startActivity(new Intent(this, GestureEditActivity.class));
			} else if (jumpManage == 12) {
				UserTrackLogger.logButtonClick("gbssmm");
				Intent intent = new Intent(this, GestureVerifyActivity.class);
				intent.putExtra("PARAM_INTENT_CODE", 5);
				intent.putExtra("GESTURE_JUMP_MANAGE", jumpManage);
				intent.putExtra("GESTURE_TEXT_SHOW_MANAGE", 0);
				startActivity(intent);
			} else {
				UserTrackLogger.logButtonClick("gbssmm");
				gestureUtil.setGestureEnabled(this, false);
				modifyText.setVisibility(View.GONE);
			}
			break;
		case R.id.gesture_modify:
			UserTrackLogger.logButtonClick("xgssmm");
			// 先验证原手势密码，通过后进入绘制（PARAM_INTENT_CODE=0）
			Intent intent = new Intent(this, GestureVerifyActivity.class);
			intent.putExtra("PARAM_INTENT_CODE", 0);
			intent.putExtra("GESTURE_TEXT_SHOW_MANAGE", 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
