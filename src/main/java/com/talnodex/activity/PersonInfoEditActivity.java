/*
 * Edits one profile field, name, email or duty, chosen by the flag extra, and reuses the
 * address-editing layout. initViews sets a length limit, titles and a prefilled value for that
 * field, focuses the input and schedules PersonInfoEditShowKeyboardTask to run after 300 ms.
 * Confirm rejects empty text, checks the email format for flag 2, then posts a JSON payload
 * through HttpClient with a PersonInfoEditResponseHandler. saveUserInfo writes the new value into
 * the local user record, creating one if absent, then shows a toast and closes.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDao;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@NickName("grzlxg")
public class PersonInfoEditActivity extends UserTrackActivity implements View.OnClickListener{
	/**
	 * Holds the raw flag extra, "1", "2" or "3". Any other value, including null, gets no length
	 * filter, no title and no prefill, and saveUserInfo then stores the record unchanged.
	 */
	private String fieldFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo_address);
		fieldFlag = this.getIntent().getStringExtra("flag");
		initViews();
		
	}
	
	private void initViews() {
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.info_user_address);
		titleText = (TextView) findViewById(R.id.title_text);
		infoTitleText =  (TextView) findViewById(R.id.person_info);
		
		UserInfoDao dao = new UserInfoDbDao(this);
		String currentAccount = PreferenceHelper.getCurrentAccountFromContext(this);
		UserInfo userInfo = dao.findUserByAccount(currentAccount);
		
		if ("1".equals(fieldFlag)) {//姓名
			// Name and duty are capped at 15 characters and email at 25; setFilters replaces any
			// filters the layout defined.
			InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(15);
			contentEdit.setFilters(new InputFilter[]{lengthfilter});
			titleText.setText("姓名");
			infoTitleText.setText("姓名");
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmpName())) {
				contentEdit.setText(userInfo.getEmpName());
			}
		} else if ("2".equals(fieldFlag)) {//邮箱
			InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(25);
			contentEdit.setFilters(new InputFilter[]{lengthfilter});
			titleText.setText("邮箱");
			infoTitleText.setText("邮箱");
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmail())) {
				contentEdit.setText(userInfo.getEmail());
			}
		} else if ("3".equals(fieldFlag)) {//职位
			InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(15);
			contentEdit.setFilters(new InputFilter[]{lengthfilter});
			titleText.setText("职位");
			infoTitleText.setText("职位");
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getDuty())) {
				contentEdit.setText(userInfo.getDuty());
			}
		}
		
		
		
		contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
		Timer timer = new Timer();
		PersonInfoEditShowKeyboardTask task = new PersonInfoEditShowKeyboardTask(this);
		timer.schedule(task, 300);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.go_back:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		case R.id.confirmButton:
			UserTrackLogger.logButtonClick("qd");
			// With an unrecognised flag, empty text shows no toast at all.
			if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
				submit();
			} else {
				if ("1".equals(fieldFlag)) {
					showToast("姓名不能为空");
				} else if ("2".equals(fieldFlag)) {
					showToast("邮箱不能为空");
				} else if ("3".equals(fieldFlag)) {
					showToast("职位不能为空");
				}
			}
			break;
		}
	}
	
	public static boolean isValidEmail(String email) {
		boolean isValid = false;

		String expression = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		CharSequence inputStr = email;

		try {
			Pattern pattern = Pattern.compile(expression);

			Matcher matcher = pattern.matcher(inputStr);

			if (matcher.matches()) {
				isValid = true;
			}
		} catch (Exception e) {

		}
		return isValid;
	}

	private void submit() {  
		// Only the email field is format-checked; an invalid address stops here with a toast and
		// nothing is sent.
		if ("2".equals(fieldFlag)) {//邮箱,判断格式	
			String mailBox = "" + contentEdit.getText();
			boolean isValid = isValidEmail(mailBox);
			if (!isValid) {
				showToast("邮箱格式不正确");
				return;
			}
		}
		// The four values travel as one JSON string under the userImReqStr parameter rather than
		// as separate form fields. If a put throws, the exception is printed and the request is
		// still sent with whatever keys were added.
		JSONObject json = new JSONObject();

		try {
			String currentAccount = PreferenceHelper.getCurrentAccountFromContext(this);
			json.put("deviceId", currentAccount);
			json.put("entCode", PreferenceHelper.getEntCode());
			json.put("type", fieldFlag);
			json.put("content", contentEdit.getText());
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient clt = SOSApplication.getAppManager();
		RequestParams params = new RequestParams("userImReqStr", json.toString());
		clt.post(this, ApiUrls.getUpdateUserInfoUrl(), params, new PersonInfoEditResponseHandler(this));
	}

	/**
	 * Any non-empty reply counts as success without being parsed. The current account's record is
	 * loaded or, if missing, created with only its account set. The field named by fieldFlag is
	 * then overwritten with the input text and the whole record saved. An exception in lookup or
	 * saving is printed and the screen stays open.
	 */
	final void saveUserInfo(String result) {
		boolean empty = TextUtils.isEmpty(result);
		try {
			if (!empty) {
				UserInfoDao dao = new UserInfoDbDao(this);
				UserInfo userInfo = dao.findUserByAccount(PreferenceHelper.getCurrentAccount());
				if (userInfo == null) {
					userInfo = new  UserInfo();
					userInfo.setAccount(PreferenceHelper.getCurrentAccount());
				}
				if ("1".equals(fieldFlag)) {
					userInfo.setEmpName(""+contentEdit.getText());
				} else if ("2".equals(fieldFlag)) {//邮箱
					userInfo.setEmail(""+contentEdit.getText());
				} else if ("3".equals(fieldFlag)) {//职位
					userInfo.setDuty(""+contentEdit.getText());
				} 
				Logger.info("PersonInfoEditActivity", "saveUserAddress for userinfo: " + userInfo);
				dao.saveUserInfo(userInfo);
				
				showToast("保存成功");
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	final void showToast(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}
	
	EditText contentEdit;
	private TextView backButton;
	private TextView confirmButton;
	private TextView titleText;
	private TextView infoTitleText;
	Handler handler = new PersonInfoEditHandler(this);
}
