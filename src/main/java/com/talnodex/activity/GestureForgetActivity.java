/*
 * Checks the user's identity with the account login password after a forgotten gesture, then
 * either turns the gesture off or sends the user to set a new one. Views are injected by
 * ViewUtils.inject in onCreate, and clicks reach the @OnClick methods. verify runs loginV40, which
 * checks the freeze state and the input and then sends a login request whose reply comes back
 * through mHandler; dealWithResponse interprets a reply string. Failed attempts are counted per
 * account through GesturePasswordUtil.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.splash.LoginRequester;
import com.talnodex.user.LoginUtil;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.setting.GestureManagerActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.GesturePasswordUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_gesture_forget)
@NickName("sfyz")
public class GestureForgetActivity extends BaseActivity {

	@ViewInject(R.id.top_activity_name)
	private TextView activityName;

	@ViewInject(R.id.top_right_btn)
	private Button topRightBtn;

	@ViewInject(R.id.top_left_Btn)
	private ImageView topLeftBtn;

	@ViewInject(R.id.password)
	private EditText password;

	@ViewInject(R.id.verify)
	Button verify;

	@ViewInject(R.id.top_activity_call_back)
	private TextView leftBack;

	@ViewInject(R.id.go_back)
	private TextView go_back;

	private String accountValue;
	private String passwordValue;
	/**
	 * A value of 5, sent by GestureVerifyActivity.openForget, means the gesture is to be disabled
	 * after the password is verified; -1 when absent.
	 */
	private int mParamIntentCode;
	/**
	 * Passed on unchanged to GestureEditActivity after a successful check.
	 */
	private int mParamIntentCodeNext;
	private GesturePasswordUtil gesturePasswordUtil = new GesturePasswordUtil();
	private Handler mHandler = new GestureForgetHandler(this);

	@Override
	public int getLayout() {
		return R.layout.activity_gesture_forget;
	}

	/**
	 * Empty because the views are injected and set up in onCreate instead.
	 */
	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must happen before the fields are used on the next lines; until it runs they
		// are null.
		ViewUtils.inject(this);
		topRightBtn.setVisibility(View.INVISIBLE);
		activityName.setText("身份验证");
		mParamIntentCode = getIntent().getIntExtra("PARAM_INTENT_CODE", -1);
		mParamIntentCodeNext = getIntent().getIntExtra("GESTURE_PASSWORD_NEXT",
				-1);
	}

	/**
	 * Both back views log the same "fh" event and close the screen.
	 */
	@OnClick(R.id.go_back)
	public void backBtnClick1(View v) {
		UserTrackLogger.logButtonClick("fh");
		finish();
	}

	@OnClick(R.id.top_activity_call_back)
	public void backBtnClick2(View v) {
		UserTrackLogger.logButtonClick("fh");
		finish();
	}

	@OnClick(R.id.verify)
	public void verify(View v) {
		UserTrackLogger.logButtonClick("xyb");
		loginV40();
	}

	private void loginV40() {

		accountValue = PreferenceHelper.getCurrentAccount();
		passwordValue = password.getText().toString();
		// The freeze check comes first, so a frozen account sends no request and its failure count
		// is left unchanged.
		if (gesturePasswordUtil.isPasswordFrozen(accountValue, this)) {
			showToastInfo("密码错误次数已达5次冻结中，请10分钟后再次尝试!");
		} else if (TextUtils.isEmpty(passwordValue)) {
			Toast.makeText(this,
					getResources().getString(R.string.log_in_input_password),
					Toast.LENGTH_SHORT).show();
		} else {
			// 处理重复请求
			verify.setEnabled(false);
			createProgress(
					getResources()
							.getString(R.string.log_in_show_progress_tips),
					getResources().getString(R.string.check_in_show_progress_msg));
			// The password is passed through ImageUrlHelper.encodePassword before it goes into the login
			// JSON.
			JSONObject json = LoginUtil.buildLoginJson(context, accountValue,
					ImageUrlHelper.encodePassword(passwordValue), false);
			new LoginRequester(this, mHandler).login(json);
		}
	}

	/**
	 * A null or empty reply is ignored. A "result" of "0" or "1" counts as success; any other
	 * value, or a missing one left as the empty string, is a failure, and on failure "desc" is
	 * shown.
	 */
	final void dealWithResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			Logger.info("GestureForgetActivity",response);
			String statusString = "";
			String explainString = "";
			try {
				JSONObject loginJson = new JSONObject(response);

				if (loginJson.has("result")) {
					statusString = loginJson.get("result").toString();
				}
				if (loginJson.has("desc")) {
					explainString = loginJson.get("desc").toString();
				}
				Logger.info("GestureForgetActivity","login result: " + response);
				if ("0".equals(statusString) || "1".equals(statusString)) {
					// A successful login clears the stored password-failure state for this account
					// before either branch runs.
					gesturePasswordUtil.resetPasswordState(accountValue, this);
					if (mParamIntentCode == 5) {
						// 关闭密码
						new GesturePasswordUtil()
								.setGestureEnabled(this, false);
						Intent intent = new Intent(this,GestureManagerActivity.class);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(this,GestureEditActivity.class);
						// This activity is not finished in this branch, unlike the code 5 branch
						// above.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("from", 1);
						intent.putExtra("GESTURE_PASSWORD_NEXT",mParamIntentCodeNext);
						startActivity(intent);
					}
				} else {
					// The stored count is increased and saved. A stored 4 becomes 5 and shows the
					// lockout message, while a stored 2 becomes 3 and shows the server's desc
					// text.
					int failedCount = gesturePasswordUtil.getPasswordFailedCount(accountValue, this);
					
					failedCount += 1;
					gesturePasswordUtil.setPasswordFailedCount(accountValue, this, failedCount);
					if (failedCount >= 5
							|| gesturePasswordUtil.isPasswordFrozen(
									accountValue, this)) {
						showToastInfo("您输入密码错误次数已达5次，请10分钟后再次尝试");
					} else
						showToastInfo(explainString);
				}

			} catch (JSONException e) {
				// A reply that is not valid JSON only prints the stack trace, and the user sees no
				// toast.
				e.printStackTrace();
			}
		}
	}

	final void showToastInfo(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
