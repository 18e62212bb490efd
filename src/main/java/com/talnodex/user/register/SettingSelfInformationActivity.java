/*
 * Final registration step. It collects name, company, optional industry and optional email, and
 * keeps each accepted value in RegisterTempPrefs so the form is refilled when the screen opens
 * again. These values are sent, with the account, the encoded password and the code from the
 * previous screen, to LoginRequester.registerEmplInfo. dealWithResponse handles the reply: result
 * 0 sets the account state in PreferenceHelper, saves a UserInfo row, opens GestureEditActivity
 * and clears the temporary prefs. Any other parsed result returns to GetVerifyCodeActivity.
 */
package com.talnodex.user.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.GestureEditActivity;
import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.settings.RegisterTempPrefs;
import com.talnodex.splash.LoginRequester;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.splash_self_information)
public class SettingSelfInformationActivity extends Activity implements ActionSheetListener {

	@ViewInject(R.id.info_name)
	private EditText info_name;

	@ViewInject(R.id.info_company)
	private EditText info_company;

	@ViewInject(R.id.info_industry)
	private TextView info_industry;

	@ViewInject(R.id.info_email)
	private TextView info_email;

	@ViewInject(R.id.splash_info_next)
	Button splash_info_next;

	private String accountNumber;
	private String identifyCode;
	private String password;
	private List<String> list;

	/**
	 * Index of the last industry chosen through onSelect; it is passed to showActionSheet together
	 * with the list.
	 */
	private int indexPostion = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// initIntent must follow inject because it writes into the injected fields. The list is
		// built last and is only read once the industry sheet opens.
		initView();
		initIntent();
		initData();
	}

	public void initData() {
		list = new ArrayList<String>();
		list.add(getResources().getString(R.string.self_info_type_1));
		list.add(getResources().getString(R.string.self_info_type_2));
		list.add(getResources().getString(R.string.self_info_type_3));
		list.add(getResources().getString(R.string.self_info_type_4));
		list.add(getResources().getString(R.string.self_info_type_5));
	}

	public void initView() {
		findViewById(R.id.top_left_Btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_activity_call_back).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_right_btn).setVisibility(View.INVISIBLE);
		TextView topNameView = (TextView) findViewById(R.id.top_activity_name);
		topNameView.setText(getResources().getString(R.string.splash_self_info));
	}

	/**
	 * This field initializer runs at construction, before onCreate, so the handler exists before
	 * any request is sent.
	 */
	private Handler mHandler = new SettingSelfInformationHandler(this);

	private void initIntent() {
		Intent intent = getIntent();
		accountNumber = intent.getStringExtra("ACCOUNT_NUMBER");
		identifyCode = intent.getStringExtra("IDENTIFY_CODE");
		password = intent.getStringExtra("PASSWORD");
		// Values stored by an earlier pass through checkInfo are shown again, since only a
		// successful reply clears them.
		info_name.setText(RegisterTempPrefs.getName());
		info_company.setText(RegisterTempPrefs.getEntName());
		info_industry.setText(RegisterTempPrefs.getEntType());
		info_email.setText(RegisterTempPrefs.getEmail());
	}

	@OnClick(R.id.splash_info_next)
	public void nextBtnClick(View v) {
		Logger.info("Test", "to checkInfo");
		checkInfo();
	}

	@OnClick(R.id.info_industry)
	public void onIndustryInfoClick(View v) {
		showIndustry();
	}

	private void showIndustry() {
		// Uses the parent activity as the dialog context when this screen is embedded in one, and
		// this activity otherwise.
		DialogHelper.getInstance(getParent() != null ? getParent() : this).showActionSheet(
				getResources().getString(R.string.self_info_type), indexPostion, list, this);
	}

	private void checkInfo() {
		// Checks run in the order name, company, email and stop at the first problem. Each value
		// that passes is saved to RegisterTempPrefs before the next check, so a later failure
		// still keeps the earlier values.
		if (TextUtils.isEmpty(info_name.getText().toString().trim())) {
			showInfo(getResources().getString(R.string.splash_check_name));
		} else {
			RegisterTempPrefs.setName(info_name.getText().toString().trim());
			if (TextUtils.isEmpty(info_company.getText().toString().trim())) {
				showInfo(getResources().getString(R.string.splash_check_company));
			} else {
				RegisterTempPrefs.setEntName(info_company.getText().toString().trim());
				// Industry is optional; an empty choice is not stored, which leaves any earlier
				// stored value in place.
				if (!TextUtils.isEmpty(info_industry.getText().toString().trim())) {
					RegisterTempPrefs.setEntType(info_industry.getText().toString().trim());
				}

				String email = info_email.getText().toString().trim();

				// An empty email skips validation and is not stored. A non-empty one must pass
				// ImageUrlHelper.checkEmail, or the method shows a toast and returns before any
				// request.
				if(!TextUtils.isEmpty(email)){
					if (!ImageUrlHelper.checkEmail(email)) {
						showInfo(getResources().getString(R.string.splash_check_emial_tips));
						return;
					}
					RegisterTempPrefs.setEmail(email);
				}
				
				// Disabled so the form cannot be submitted twice while the request runs.
				splash_info_next.setEnabled(false);
				DialogHelper.getInstance(this).showProgress(getResources().getString(R.string.log_in_show_progress_tips),
						getResources().getString(R.string.check_in_show_progress_msg));
				new LoginRequester(this, mHandler).registerEmplInfo(getJson());
			}
		}
	}

	private JSONObject getJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("account", accountNumber);
			// The plain password from the previous screen is encoded here, just before sending.
			json.put("password", ImageUrlHelper.encodePassword(password));
			json.put("deviceId", DeviceInfo.getDeviceId(this));
			json.put("verificationCode", identifyCode);
			// Name, company and email are sent untrimmed, while the checks above and the stored
			// prefs use trimmed text; apkType carries the chosen industry text.
			json.put("name", info_name.getText().toString());
			json.put("entName", info_company.getText().toString());
			json.put("email", info_email.getText().toString());
			json.put("apkType", info_industry.getText().toString().trim());
			json.put("sysType", "0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Toast提示信息
	 * 
	 * @param message
	 */
	private void showInfo(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 注册失败,返回注册页
	 */
	private void registerFail() {
		Intent intent = new Intent(this, GetVerifyCodeActivity.class);
		intent.putExtra("SKIP_ACTIVITY_FLAG", 0);
		// With CLEAR_TOP, an existing GetVerifyCodeActivity in the task is brought back and the
		// screens above it are closed, instead of a new copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo() {
		UserInfo userInfo = new UserInfo();
		userInfo.setAccount(accountNumber);
		userInfo.setEmpName(info_name.getText().toString());
		userInfo.setEntName(info_company.getText().toString());
		UserInfoDbDao dao = new UserInfoDbDao(this);
		dao.saveUserInfo(userInfo);
	}

	/**
	 * 处理服务器返回结果
	 * 
	 * @param response
	 */
	final void dealWithResponse(String response) {
		// An empty response does nothing: no toast and no navigation.
		if (!TextUtils.isEmpty(response)) {
			JSONObject json;
			// result stays -1 when the key is absent, which falls into the failure branch.
			int result = -1;
			try {
				json = new JSONObject(response);
				if (json.has("result")) {
					result = json.getInt("result");
				}
				String desc = "";
				if (json.has("desc")) {
					desc = json.get("desc").toString();
				}
				// The desc text is toasted for every parsed reply, whether it reports success or
				// not; a reply without desc shows an empty toast.
				showInfo(desc);
				if (result == 0) {
					// 注册成功
					PreferenceHelper.setAccountState(1);
					saveUserInfo();
					Intent intent = new Intent(this, GestureEditActivity.class);
					intent.putExtra("from", 4);
					startActivity(intent);
					Logger.info("Test", "账号:" + accountNumber);
					// The temporary form values are cleared only on success, after the next screen
					// has been started.
					RegisterTempPrefs.clearAll();
				} else {
					registerFail();
				}
			} catch (JSONException e) {
				// A reply that is not JSON, or whose result getInt cannot convert (such as "abc"),
				// is handled as a failed registration.
				registerFail();
				Logger.error("Test", "exception:" + Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Toast提示信息
	 * 
	 * @param message
	 */
	final void showToastInfo(String message) {
		// Same as showInfo, but shown for the long duration; unlike showInfo it is not private, so
		// other classes in the package can call it.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSelect(int indexPostion) {
		this.indexPostion = indexPostion;
		// The entry's text, not its index, is what checkInfo later stores and sends as the
		// industry.
		info_industry.setText(list.get(this.indexPostion));
	}
}
