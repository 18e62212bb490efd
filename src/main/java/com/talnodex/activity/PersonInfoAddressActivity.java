/*
 * Lets the user edit their consignee address and save it to the server, then to local storage.
 * initViews prefills the field from the local database, focuses it and schedules
 * PersonInfoAddressShowKeyboardTask to run once after 300 ms on a java.util.Timer thread.
 * Confirming with non-empty text posts the account and address through the application's
 * HttpClient with a PersonInfoAddressResponseHandler. handleSaveResult, given a server reply,
 * stores the address locally, shows a success toast and closes the screen.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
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

import org.json.JSONException;
import org.json.JSONObject;

@NickName("grzlxg")
public class PersonInfoAddressActivity extends UserTrackActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo_address);
		initViews();
		
	}
	
	private void initViews() {
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		
		addressEdit = (EditText) findViewById(R.id.info_user_address);
		UserInfoDao dao = new UserInfoDbDao(this);
		String currentAccount = PreferenceHelper.getCurrentAccountFromContext(this);
		UserInfo userInfo = dao.findUserByAccount(currentAccount);
		// An empty value or the literal string "null" leaves the field blank rather than
		// prefilled.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getConsigneeAddress()) && !"null".equals(userInfo.getConsigneeAddress())) {
			addressEdit.setText(userInfo.getConsigneeAddress());
		}
		
		addressEdit.setFocusable(true);
		addressEdit.setFocusableInTouchMode(true);
		addressEdit.requestFocus();
		Timer timer = new Timer();
		PersonInfoAddressShowKeyboardTask task = new PersonInfoAddressShowKeyboardTask(this);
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
			// Only emptiness is checked, so whitespace-only text is still submitted.
			if (!TextUtils.isEmpty(addressEdit.getText())) {
				submitAddress();
			} else {
				showToast("地址不能为空");
            }
			break;
		}
	}

	private void submitAddress() {
		HttpClient clt = SOSApplication.getAppManager();
		String currentAccount = PreferenceHelper.getCurrentAccountFromContext(this);
		// The account is sent under the deviceId key, and the address text is read at submit time
		// and posted unchanged.
		RequestParams params = new RequestParams("deviceId", currentAccount);
		String address = "" + addressEdit.getText();
		params.put("address", address);
		clt.post(this, ApiUrls.getUpdateEmployeeAddressUrl(), params, new PersonInfoAddressResponseHandler(this));
	}

	final void handleSaveResult(String result) {
		// Any reply that parses as a JSON object counts as success, and its contents are not
		// inspected. An empty reply or one that fails to parse leaves the screen open with no
		// message, and the address stored locally is read from the field again at this point.
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
				UserInfo.saveUserAddress(this, PreferenceHelper.getCurrentAccount(), ""+addressEdit.getText());
				showToast("保存成功");
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	final void showToast(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}
	
	EditText addressEdit;
	private TextView backButton;
	private TextView confirmButton;
	Handler handler = new PersonInfoAddressHandler(this);
}
