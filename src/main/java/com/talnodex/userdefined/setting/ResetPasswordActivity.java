/*
 * Sets a new password for an account whose old password is already known. The account and old
 * password come in as intent extras and the new one is typed in. It is checked locally for length,
 * difference from the old one and character mix, then sent with the old one through
 * LoginRequester. xUtils injection binds the views and click methods, and dealWithResponse closes
 * the screen on a "0" result or shows the server's message.
 */
package com.talnodex.userdefined.setting;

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
import com.talnodex.http.RequestHandle;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.splash.LoginRequester;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DeviceInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从老密码重置密码
 */
@NickName("xmm")
@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends UserTrackActivity {
	@ViewInject(R.id.top_right_btn)
	private Button topRightBtn;
	@ViewInject(R.id.top_left_Btn)
	private ImageView topLeftBtn;
	@ViewInject(R.id.splash_input_passwords)
	private EditText inputPassword;
	@ViewInject(R.id.splash_next)
	Button nextStepBtn;
	@ViewInject(R.id.top_activity_name)
	private TextView activityName;
	@ViewInject(R.id.account)
	private TextView accountNumText;
	@ViewInject(R.id.show_password)
	private ImageView show_password;
	@ViewInject(R.id.top_activity_call_back)
	private TextView leftBack;

	/**
	 * Starts false, so the first tap on the eye icon reveals the text.
	 */
	private boolean passwordVisibile;

	private String accountParameter;
	private String passwordParameter;
	private String password;

	private RequestHandle requestHandle;

	private Handler mHandler = new ResetPasswordHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any field is used: it sets the layout named by @ContentView, fills the
		// @ViewInject fields and binds the @OnClick methods.
		ViewUtils.inject(this);
		topRightBtn.setVisibility(View.INVISIBLE);
		activityName.setText(getResources().getString(R.string.log_in_new_password));

		Intent intent = this.getIntent();
		accountParameter = intent.getStringExtra("account");
		passwordParameter = intent.getStringExtra("oldPassword");
		
		// A missing "account" extra leaves the field null, which is shown as "手机号码 null".
		accountNumText.setText("手机号码 "+accountParameter);
	}
	
	@OnClick(R.id.top_left_Btn)
	public void backBtnClick1(View view) {
		UserTrackLogger.logButtonClick("fh");
		this.finish();
	}
	
	@OnClick(R.id.top_activity_call_back)
	public void backBtnClick2(View view) {
		UserTrackLogger.logButtonClick("fh");
		this.finish();
	}

	@OnClick(R.id.show_password)
	public void switchPasswordVisibility(View view) {
		if (passwordVisibile) {
			inputPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			show_password.setImageResource(R.drawable.password_hide);
			passwordVisibile = false;
		} else {
			inputPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			show_password.setImageResource(R.drawable.password_show);
			passwordVisibile = true;
		}
	}

	/**
	 * 点击完成
	 */
	@OnClick(R.id.splash_next)
	public void nextBtnClick(View view) {
		UserTrackLogger.logButtonClick("wc");
		password = inputPassword.getText().toString();
		// Length is checked first, 6 to 20 inclusive; a 5-character entry only shows the digit
		// hint.
		if(password.length() >= 6 && password.length() <= 20) {
			if(password.equals(passwordParameter)) { //新密码和旧密码相同，不允许提交，并提示：
				Toast.makeText(this, "新密码不能和原密码相同！", Toast.LENGTH_SHORT).show();
			} else {
				/*密码需6~20位，由字母、数字、特殊字符‘!@#$%^&*’中至少两类组成*/
				if (!Pattern.matches("^(?![a-zA-Z]+$)(?!\\d+$)(?![!@#$%^&*]+$)[a-zA-Z\\d!@#$%^&*]+$", password)){
					Toast.makeText(this, "密码强度不够，需6~20位字母数字组合", Toast.LENGTH_SHORT).show();
				} else {
					// The loading dialog appears before the request is built.
					DialogHelper.getInstance(this).showLoading(getResources().getString(R.string.setting_password));
					JSONObject msg = new JSONObject();
					try {
						msg.put("deviceId", DeviceInfo.getDeviceId(getApplicationContext()));
						msg.put("account", accountParameter);
						// Both passwords go through ImageUrlHelper.encodePassword; a JSONException
						// is only printed, and the request is still sent.
						msg.put("password", ImageUrlHelper.encodePassword(password));
						msg.put("oldPassword", ImageUrlHelper.encodePassword(passwordParameter));// 添加旧密码
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					LoginRequester loginRequester = new LoginRequester(this, mHandler);
					// The requester gets mHandler; its handle is kept in requestHandle.
					requestHandle = loginRequester.resetPasswordForOldPw(msg);// 重置密码接口
				}
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.splash_password_need_digit), Toast.LENGTH_SHORT).show();
		}
		
	}

    final void showToastInfo(String content) {
		Toast.makeText(this,content,Toast.LENGTH_SHORT).show();
	}


	final void dealWithResponse(String body) {
		// An empty body does nothing. Result "0" shows success and closes the screen; any other
		// result shows desc, which stays empty when the reply lacks it; parse errors are only
		// printed.
		if (!TextUtils.isEmpty(body)) {
			Logger.info("", body);
			String result = "";
			String desc = "";
			try {
				JSONObject jObject = new JSONObject(body);
				if (jObject.has("result")) {
					result = jObject.get("result").toString();
				}
				if (jObject.has("desc")) {
					desc = jObject.get("desc").toString();
				}

				Logger.info("Test", "login result: " + body);
				if ("0".equals(result)) {
					showToastInfo("重置密码成功！");
					
					finish();
				} else {
					showToastInfo(desc);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
