/*
 * Screen where the user sets a password after verification, in one of two modes chosen by the
 * SKIP_ACTIVITY_FLAG extra. In mode 0, a password of 6 to 20 characters moves on to
 * SettingSelfInformationActivity, with the account, code and plain password passed as extras. In
 * any other mode, the password is encoded with ImageUrlHelper.encodePassword and sent with the
 * device id and code to LoginRequester.resetPassword. The server reply comes back through
 * SettingPasswordHandler, which re-enables the button, dismisses the progress dialog and calls
 * dealWithResponse; a result of 0 or 1 opens LoginActivity.
 */
package com.talnodex.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.splash.LoginRequester;
import com.talnodex.user.login.LoginActivity;
import com.talnodex.util.DeviceInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.splash_setting_password_activity)
@NickName("szmm")
public class SettingPasswordActivity extends UserTrackActivity {

	@ViewInject(R.id.top_activity_name)
	private TextView activityName;

	@ViewInject(R.id.top_activity_call_back)
	private TextView leftBack;

	@ViewInject(R.id.splash_input_passwords)
	private EditText passwordInput;

	@ViewInject(R.id.splash_account_number)
	private TextView accountNumText;

	@ViewInject(R.id.top_right_btn)
	private Button topRightBtn;

	@ViewInject(R.id.top_left_Btn)
	private ImageView topLeftBtn;

	private String accountNumber;
	private String identigyCode;

	private boolean passwordVisibile;

	@ViewInject(R.id.show_password)
	private ImageView show_password;

	@ViewInject(R.id.splash_password_next)
	private Button splash_password_next;
	/**
	 * 0为注册，其他为重置密码
	 */
	private int srcFlag;

	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first, so it exists before any request can be sent; it keeps only a weak
		// reference to this activity.
		mHandler = new SettingPasswordHandler(SettingPasswordActivity.this);
		// Injection must come before initIntent, which writes into the injected views; in the
		// reverse order those fields would still be null.
		ViewUtils.inject(this);
		initIntent();
		initView();
	}

	private void initIntent() {
		Intent intent = getIntent();
		// A missing extra defaults to 0, the registration path. Only 1 relabels the submit button,
		// although any non-zero value takes the reset path in checkPasswordAndJumpActivity.
		srcFlag = intent.getIntExtra("SKIP_ACTIVITY_FLAG", 0);
		identigyCode = intent.getStringExtra("IDENTIFY_CODE");
		accountNumber = intent.getStringExtra("ACCOUNT_NUMBER");
		accountNumText.setText(accountNumber);
		activityName.setText(getResources().getString(R.string.splash_setting_password));
		leftBack.setText(getResources().getString(R.string.splash_back));
		if (1 == srcFlag) {
			splash_password_next.setText(getResources().getString(R.string.reset_password_commit));
		}
	}

	private void initView() {
		topRightBtn.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.top_activity_call_back)
	public void backBtnClick(View v) {
		UserTrackLogger.trackClick("fh");
		this.finish();
	}

	@OnClick(R.id.splash_password_next)
	public void next(View v) {
		UserTrackLogger.trackClick("xyb");
		checkPasswordAndJumpActivity();
	}

	@OnClick(R.id.show_password)
	public void switchPasswordVisibility(View v) {
		// passwordVisibile starts false, so the first tap switches the field to visible text and
		// the second hides it again.
		if (passwordVisibile) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			show_password.setImageResource(R.drawable.password_hide);
			passwordVisibile = false;
		} else {
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			show_password.setImageResource(R.drawable.password_show);
			passwordVisibile = true;
		}
	}

	private void checkPasswordAndJumpActivity() {
		Logger.info("TestPassword", "checkPasswordAndJumpActivity");
		String password = passwordInput.getText().toString();
		// Length is counted in chars with no trimming: "abcde" (5) is rejected with a toast,
		// "abcdef" (6) and any 20-char string pass, and 21 chars fail.
		if (password.length() < 6 || password.length() > 20) {
			Toast.makeText(SettingPasswordActivity.this, getResources().getString(R.string.splash_password_need_digit),
					Toast.LENGTH_SHORT).show();
		} else {
			if (srcFlag == 0) {
				startSettingActivity();
			} else {
				resetPasswordCommit();
			}
		}
	}

	private void resetPasswordCommit() {
		// The button stays disabled until SettingPasswordHandler calls enableConfirmButton on the
		// reply, so it cannot be tapped again while the request runs.
		splash_password_next.setEnabled(false);
		DialogHelper.getInstance(this).showProgress(getResources().getString(R.string.setting_password));
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", DeviceInfo.getDeviceId(getApplicationContext()));
			json.put("account", accountNumber);
			json.put("password", ImageUrlHelper.encodePassword(passwordInput.getText().toString()));
			json.put("verificationCode", identigyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new LoginRequester(SettingPasswordActivity.this, mHandler).resetPassword(json);

	}

	private void startSettingActivity() {

		Intent intent = new Intent(SettingPasswordActivity.this, SettingSelfInformationActivity.class);
		intent.putExtra("ACCOUNT_NUMBER", accountNumber);
		intent.putExtra("IDENTIFY_CODE", identigyCode);
		// On the registration path the password is passed unencoded;
		// SettingSelfInformationActivity encodes it when it builds its request.
		intent.putExtra("PASSWORD", passwordInput.getText().toString());
		startActivity(intent);
	}

	/**
	 * 恢复确认按钮
	 */
	final void enableConfirmButton() {
		splash_password_next.setEnabled(true);

	}

	/**
	 * Toast提示信息
	 * 
	 * @param message
	 */
	final void showToastInfo(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 处理结果返回
	 * 
	 * @param response
	 */
	final void dealWithResponse(String response) {
		// A null or empty response is ignored, with no message and no navigation.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json;
				json = new JSONObject(response);
				// A reply without result shows nothing. Because result is turned into a string, a
				// numeric 0 and a string "0" both match below.
				if (json.has("result")) {
					String result = json.get("result").toString();
					if ("0".equals(result)) {
						// 修改成功
						startActivity(new Intent(SettingPasswordActivity.this, LoginActivity.class));
						showToastInfo("密码修改成功");
					} else if ("1".equals(result)) {
						// 修改成功
						startActivity(new Intent(SettingPasswordActivity.this, LoginActivity.class));
						showToastInfo("密码修改成功");
					} else {
						// 验证失败
						showToastInfo("验证失败");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
