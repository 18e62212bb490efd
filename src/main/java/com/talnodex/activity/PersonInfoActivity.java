/*
 * Shows the signed-in user's profile from the local user database, lets the user change their
 * avatar, and opens edit screens for single fields. onCreate binds the views and then fills them.
 * onResume repaints the avatar and reloads the profile, so values that the edit screens write
 * locally before finishing appear when the user returns. Each tappable row logs a click through
 * UserTrackLogger and starts another activity. The avatar row uses a request code that
 * onActivityResult checks before it decodes and uploads the cropped picture, and the level text
 * and progress bar come from IntegralHelper's reward summary.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.entity.RewardSummary;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDao;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.userdefined.setting.SelectPhotoActivity;
import com.talnodex.util.AvatarHelper;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

@NickName("grzl")
public class PersonInfoActivity extends UserTrackActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
       
        // initViews must run first, because loadUserInfo writes into the view fields it assigns
        // and would throw a NullPointerException on unassigned ones.
        initViews();
        loadUserInfo();
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		// loadUserInfo runs here as well as in onCreate, so the first launch reads the database
		// twice, and later resumes pick up changes written while this screen was in the
		// background.
		AvatarHelper.showSelfAvatar(this, photoImage);
		this.loadUserInfo();
	}
 
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
    	// 4640: request code used when picking a new avatar
    	if (4640 == reqCode) {
    		// The result code is not checked, so only a non-null intent carrying a non-empty
    		// cutPic path changes the avatar.
    		if (data != null) {
    			String picPath = data.getStringExtra("cutPic");
    			if (!TextUtils.isEmpty(picPath)) {
    				// The picture is decoded and shown locally at once, then handed to
    				// AvatarHelper.updateHeadImage with this activity as context.
    				Bitmap  bitmap = BitmapFactory.decodeFile(picPath);
    				photoImage.setImageBitmap(bitmap);
    				new AvatarHelper().updateHeadImage(picPath, this);
    			}
    		}
    	}
    }
    
	@SuppressLint("ResourceAsColor")
	private void loadUserInfo() {
    	// Looks up the profile for the account stored in preferences; when none is found, the
    	// userInfo field becomes null and every view keeps what it already shows.
    	UserInfoDao dao = new UserInfoDbDao(this);
    	String currentAccount = PreferenceHelper.getCurrentAccountFromContext(this);
    	UserInfo userInfo = dao.findUserByAccount(currentAccount);
    	this.userInfo = userInfo;
    	if (userInfo != null) {
    		Logger.info("Test", "user info: " + userInfo);
    		TextView nameTv = (TextView) this.findViewById(R.id.info_user_name_tv);
    		nameTv.setText(userInfo.getEmpName());
    		departmentText.setText(userInfo.getDptName());
    		// An empty field shows the placeholder text in the divider colour instead of a value.
    		if (!TextUtils.isEmpty(userInfo.getDuty())) {
    			dutyText.setText(userInfo.getDuty());
    		} else {
    			dutyText.setText("未填写");
    			dutyText.setTextColor(this.getResources().getColor(R.color.divider_list));
    		}
    		// Telephone and address also treat the literal string "null" as missing, so a stored
    		// text null shows the placeholder too.
    		if (!TextUtils.isEmpty(userInfo.getTelphone()) && !"null".equals(userInfo.getTelphone())) {
    			telphoneText.setText(userInfo.getTelphone());
    		} else {
    			telphoneText.setText("未填写");
    			telphoneText.setTextColor(this.getResources().getColor(R.color.divider_list));
    		}
    		if (!TextUtils.isEmpty(userInfo.getEmail())) {
    			emailText.setText(userInfo.getEmail());
    		} else {
    			emailText.setText("未填写");
    			emailText.setTextColor(this.getResources().getColor(R.color.divider_list));
    		}
    		if (!TextUtils.isEmpty(userInfo.getConsigneeAddress()) && !"null".equals(userInfo.getConsigneeAddress())) {
    			consigneeAddressText.setText(userInfo.getConsigneeAddress());             
    		} else {
    			consigneeAddressText.setText("未填写");
    			consigneeAddressText.setTextColor(this.getResources().getColor(R.color.divider_list));
    		}
    		// The department description is made visible only when the enterprise code is non-null
    		// and equals the department code.
    		if (userInfo.getEntCode() != null && userInfo.getEntCode().equals(userInfo.getDptCode())) {
    			departmentDescText.setVisibility(View.VISIBLE);
    		}
    		
    		// When getOrCreateIntegral returns null, the level text and progress bar keep their
    		// previous state.
    		RewardSummary integral = IntegralHelper.getOrCreateIntegral(this);
            if (integral != null) {
              levelText.setText("Lv"+integral.getLevel());
              levelProgressBar = (ProgressBar) this.findViewById(R.id.person_level_progressBar);
              // Progress is the share of a 140-point span already covered: with 35 points still
              // needed, (140 - 35) / 140 * 100 = 75.
              levelProgressBar.setProgress((int) ((140.0F - integral.getNextLevelNeedIntegralCount()) / 140.0F * 100.0F));
            }
            
    	}
	}
	
	/**
	 * Looks up every view once and registers this activity as click listener for seven views, the
	 * back button and six rows; the telephone and department rows get no listener and are
	 * display-only.
	 */
	private void initViews() {
		selfInfoLayout = (RelativeLayout) findViewById(R.id.info_self_person_rl);
		selfInfoLayout.setOnClickListener(this);
		levelLayout = (RelativeLayout) findViewById(R.id.levelLayout);
		levelLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.nameLayout);
		nameLayout.setOnClickListener(this);
		emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
		emailLayout.setOnClickListener(this);
		dutyLayout = (RelativeLayout) findViewById(R.id.dutyLayout);
		dutyLayout.setOnClickListener(this);
		consigneeAddressLayout = (RelativeLayout) findViewById(R.id.consigneeAddressLayout);
		consigneeAddressLayout.setOnClickListener(this);
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		photoImage = (ImageView) this.findViewById(R.id.info_photo_image);
		departmentText = (TextView) this.findViewById(R.id.department);
		departmentDescText = (TextView) this.findViewById(R.id.departmentDesc);
		dutyText = (TextView) this.findViewById(R.id.duty);
		telphoneText = (TextView) this.findViewById(R.id.telphone);
		emailText = (TextView) this.findViewById(R.id.email);
		levelText = (TextView) this.findViewById(R.id.person_level);
		consigneeAddressText = (TextView) this.findViewById(R.id.consigneeAddress);
	}

	/**
	 * Reads lastUpdateTime, picPath, picMd5 and flag from a JSON reply, each defaulting to the
	 * empty string when absent; an empty reply is ignored and malformed JSON only prints a stack
	 * trace.
	 */
	final void parseUpdateResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			Logger.info("SplashActivity", response);
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(response);
				String lastUpdateTime = "";
				if (jsonObj.has("lastUpdateTime")) {
					lastUpdateTime = jsonObj.get("lastUpdateTime").toString();
				}

				String path = "";

				if (jsonObj.has("picPath")) {
					path = jsonObj.get("picPath").toString();
				}

				String picMd5 = "";

				if (jsonObj.has("picMd5")) {
					picMd5 = jsonObj.get("picMd5").toString();
				}

			       String flag = "";

				if (jsonObj.has("flag")) {
					flag = jsonObj.get("flag").toString();
				}

				"1".equals(flag);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {

		// The flag extra tells PersonInfoEditActivity which field to edit: 1 for name, 2 for
		// email, 3 for duty; the address row goes to its own screen instead.
		switch (v.getId()) {
		case R.id.go_back:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		case R.id.info_self_person_rl:
			UserTrackLogger.logButtonClick("tx");
			// The picker is started for a result so that onActivityResult receives its cutPic path
			// under the same request code.
			Intent intent = new Intent(this, SelectPhotoActivity.class);
			intent.putExtra("SETTING_HEADER", "HEADER_RECT");
			intent.putExtra("HAS_RETURN_VALUE", true);
			startActivityForResult(intent, 4640);
			break;
		case R.id.levelLayout:
		    UserTrackLogger.logButtonClick("djsm");
            intent = new Intent(this, LevelDescInfoActivity.class);
            startActivity(intent);
            break;
		case R.id.nameLayout:
			UserTrackLogger.logButtonClick("xm");
			intent = new Intent(this, PersonInfoEditActivity.class);
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		case R.id.emailLayout:
			UserTrackLogger.logButtonClick("yx");
			intent = new Intent(this, PersonInfoEditActivity.class);
			intent.putExtra("flag", "2");
			startActivity(intent);
			break;
		case R.id.dutyLayout:
			UserTrackLogger.logButtonClick("zw");
			intent = new Intent(this, PersonInfoEditActivity.class);
			intent.putExtra("flag", "3");
			startActivity(intent);
			break;
		case R.id.consigneeAddressLayout:
			UserTrackLogger.logButtonClick("dz");
			intent = new Intent(this, PersonInfoAddressActivity.class);
			intent.putExtra("flag", "address");
			startActivity(intent);
			break;
		}
	}
	
	final void showToast(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * These view references are assigned once in initViews and read by loadUserInfo and the click
	 * handlers.
	 */
	private ImageView photoImage;
	private RelativeLayout selfInfoLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout levelLayout;
	private RelativeLayout dutyLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout consigneeAddressLayout;
	private TextView departmentText;
	private TextView departmentDescText;
	private TextView dutyText;
	private TextView telphoneText;
	private TextView emailText;
	private TextView levelText;
	private TextView backButton;
	private TextView consigneeAddressText;
	/**
	 * This field is looked up in loadUserInfo rather than initViews, so it stays null until a
	 * reward summary has been found.
	 */
	private ProgressBar levelProgressBar;
	/**
	 * Holds the last profile read by loadUserInfo, or null when the account has no stored row.
	 */
	private UserInfo userInfo;
	private Handler handler = new PersonInfoHandler(this);
}
