/*
 * Collects a mailing name, phone and address for a monthly certificate and submits them. The
 * fields are prefilled from the local user record, and handleAddressResponse can overwrite them
 * from a server reply. Tapping the apply button disables it and posts the fields along with the
 * "month" extra. handleApplyResponse reads the reply; on success it stores the address locally and
 * returns to PersonalCenterActivity.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.userdefined.setting.PersonalCenterActivity;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

@NickName("sqzs")
public class HonorCredentialsApplyActivity extends UserTrackActivity implements View.OnClickListener {
    private TextView backButton;
    TextView applyButton;
    private EditText addresseeEdit, contactEdit, addressEdit;
    /**
     * Month taken from the caller's "month" extra and sent as diplomaData.
     */
    private String diplomaMonth;
    private Handler addressHandler = new HonorCredentialsApplyHandler(this);
    Handler submitHandler = new HonorCredentialsApplyUiHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_credentials_apply);
        diplomaMonth = getIntent().getStringExtra("month");
        initViews();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);

        applyButton = (TextView) findViewById(R.id.applyPaper);
        applyButton.setOnClickListener(this);

        addresseeEdit = (EditText) findViewById(R.id.addressee);
        contactEdit = (EditText) findViewById(R.id.contact);
        addressEdit = (EditText) findViewById(R.id.address);
        // Looks up the signed-in account in the local user database; if there is no record, the
        // fields stay empty.
        UserInfo userInfo = new UserInfoDbDao(this).findUserByAccount(PreferenceHelper.getCurrentAccountFromContext(this));
        if (userInfo != null) {
            addresseeEdit.setText(userInfo.getEmpName());
            contactEdit.setText(userInfo.getTelphone());
            addressEdit.setText(userInfo.getConsigneeAddress());
        }
    }

    /**
     * Parses a reply whose data holds address, address_name and address_phone. A result of "0"
     * copies them into the three fields; any other result shows desc. An absent data or key
     * throws, and the catch leaves the fields unchanged.
     */
    final void handleAddressResponse(String responseString) {
        String result = "";
        String desc = "";
        String data = "";
        Logger.info("HonorCredentialsApplyActivity", responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("result")) {
                result = jsonObject.get("result").toString();
            }
            if (jsonObject.has("desc")) {
                desc = jsonObject.get("desc").toString();
            }
            if (jsonObject.has("data")) {
                data = jsonObject.get("data").toString();
            }
            if ("0".equals(result)) {
                JSONObject data_json = new JSONObject(data);
                String address = data_json.getString("address");
                String address_name = data_json.getString("address_name");
                String address_phone = data_json.getString("address_phone");
                addresseeEdit.setText(address_name);
                contactEdit.setText(address_phone);
                addressEdit.setText(address);
            } else {
                showToast(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                UserTrackLogger.logButtonClick("fh");
                finish();
                break;
            case R.id.applyPaper:
                UserTrackLogger.logButtonClick("qdsq");
                // Disabled before posting, so further taps send no second request.
                applyButton.setClickable(false);// 确认申请
                submitApplication();
            default:
                break;
        }
    }

    private void submitApplication() {
        JSONObject requestObject = new JSONObject();
        try {
            // Uses the same deviceId key as the ranking request and holds the stored account.
            requestObject.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
            requestObject.put("address", addressEdit.getText());
            requestObject.put("addressName", addresseeEdit.getText());
            requestObject.put("addressPhone", contactEdit.getText());
            // The month as received from the detail screen.
            requestObject.put("diplomaData", diplomaMonth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 创建客户端对象
        HttpClient client = SOSApplication.getAppManager();
        // Sent under integralReqStr, like the ranking request.
        RequestParams params = new RequestParams("integralReqStr", requestObject.toString());
        String urlString = ApiUrls.getSaveIntegralAddressUrl();
        // 提交数据
        client.post(this, urlString, params, new HonorCredentialsApplyResponseHandler(this));
    }

    /**
     * A result of "0" counts as success; any other result shows desc.
     */
    final void handleApplyResponse(String responseString) {
        String result = "";
        String desc = "";
        Logger.info("HonorCredentialsApplyActivity", responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("result")) {
                result = jsonObject.get("result").toString();
            }
            if (jsonObject.has("desc")) {
                desc = jsonObject.get("desc").toString();
            }
            if (jsonObject.has("IS_RECEIVE")) {
                desc = jsonObject.get("desc").toString();
            }
            if ("0".equals(result)) {
                // Saves the entered address text for the current account.
                UserInfo.saveUserAddress(this, PreferenceHelper.getCurrentAccount(), addressEdit.getText() + "");
                showToast("申请证书成功!");
                Intent intent = new Intent(this, PersonalCenterActivity.class);
                // NEW_TASK with CLEAR_TOP: if PersonalCenterActivity already exists in the task,
                // the activities stacked above it are finished and it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                showToast(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
