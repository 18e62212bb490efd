/*
 * Presents the screen that moves a user into an experience or demo account, or back to the
 * official one. onCreate decides from the user type in ApiUrls whether the user is already in the
 * experience edition, picks the matching stored account, and then builds the title bar, a banner
 * ViewFlow with a looping bundled video, and two bottom buttons whose labels follow the same flag.
 * The top button and a successful industry pick both reach switchEdition, which checks the
 * network, posts a login request and shows a progress dialog. handleLoginResponse takes the server
 * reply text, stores the new account, its config and an IM friend record, then opens
 * LoadingActivity. The bottom button either restores the official account or opens the purchase
 * page.
 */
package com.talnodex.user.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.ConfigHandler;
import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMFriend.IMFriendDao;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.user.LogoutUtil;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.userdefined.setting.PurchaseActivity;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.GesturePasswordUtil;
import com.talnodex.network.NetworkUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.MyVideoView;
import com.ixnofen.push.api.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * 体验版的入口页面
 */
@NickName("qhtyb")
public class ExperienceStartPage extends UserTrackActivity implements
		View.OnClickListener, ActionSheetListener {

	/**
	 * Tag passed to Logger when the login request URL is logged in registerExperienceAccount.
	 */
	String logTag = "ExperienceStartPage";

	private RelativeLayout selectLayout;
	private TextView selectView;
	private TextView topButton;
	private TextView bottomButton;

	private ViewFlow viewFlow;

	MyVideoView videoPlayer;
	ImageView playImage;

	private String account;
	private String invitationCode;
	
	/**
	 * True when ApiUrls reports user type four/five or two/three; it chooses the account source,
	 * the button labels, the tracked click names and what both buttons do.
	 */
	private boolean isExperienceEdition;

	// 标题栏
	private TextView topActivityNameView; // 标题显示
	private TextView topCallBackView; // 返回按钮显示文字，如“返回”
	private ImageView backButton;
	private Button topRightButton; // 最右面的按钮，如完成，保存之类的按钮

	private List<String> industryNameList;
	private Map<String, String> industryCodeMap;
	
	private String industryName;
	private String industryCode;

	/**
	 * Names shown in the industry action sheet; onSelect indexes into this list, so it must stay
	 * in step with what the dialog displayed.
	 */
	private List<String> industryNames = new ArrayList<String>();// 本地
	/**
	 * Keyed by industry code with the display name as value, so getIndustryCode has to search
	 * values to map a name back to its code.
	 */
	private Map<String, String> industryNameToCode = new HashMap<String, String>();// 本地

	/**
	 * -1 means nothing has been picked yet; it is passed to the action sheet as the preselected
	 * row.
	 */
	private int selectedIndustryIndex = -1;// 本地

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_start_page);
		
		//判断登陆成功返回的用户版本
		isExperienceEdition  = ApiUrls.isUserTypeFourFive() || ApiUrls.isUserTypeTwoThree();
		//根据不同版本取对应的账号
		if (isExperienceEdition) {
			// The demo phone number read in the other branch is the one GetVerifyCodeActivity
			// saves just before opening this page.
			account = PreferenceHelper.getOfficialAccount();
		} else {
			account = PreferenceHelper.getDemoPhoneNum();
		}
		
		//获取邀请码
		invitationCode = getIntent().getStringExtra("invitationCode");
		
		// Runs after setContentView because every init step looks views up by id in that layout.
		initViews();
	}

	private void initViews() {
		initTopBar();
		initViewFlowAndVideo();
		initBottomButtons();
	}

	/**
	 * 初始化体验版、演示版切换按钮
	 * 
	 */
	private void initBottomButtons() {
		selectLayout = (RelativeLayout) findViewById(R.id.selectlayout);
		selectLayout.setOnClickListener(this);
		selectView = (TextView) findViewById(R.id.selectView);
		selectView.setOnClickListener(this);
		
		topButton = (TextView) findViewById(R.id.topbutton);
		bottomButton = (TextView) findViewById(R.id.bottombutton);
		topButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
		//根据身份来判个底部按钮显示状态
		if (isExperienceEdition) {
			topButton.setText("进入体验模式"); 
			bottomButton.setText("返回正式版"); 
		} else {
			topButton.setText("立即体验");
			bottomButton.setText("开通正式版");
		}
		
	}

	/**
	 * 初始化视频和滚动播放图片
	 */
	private void initViewFlowAndVideo() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);

		// The adapter is given this activity in both arguments and the flow starts at position 0.
		viewFlow.setAdapter(new ExperienceBannerAdapter(this, this), 0);

		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		viewFlow.setFlowIndicator(indic);

		videoPlayer = (MyVideoView) findViewById(R.id.videoPlayer);
		playImage = (ImageView) findViewById(R.id.playimg);
		ExperienceAudioCompletionListener experienceAudioCompletionListener = new ExperienceAudioCompletionListener(
				this);
		videoPlayer.setOnCompletionListener(experienceAudioCompletionListener);
		videoPlayer
				.setOnPreparedListener(new ExperienceAudioPreparedListener(this));

		// An android.resource URI built from the package name and raw id plays the video bundled
		// in the app rather than a remote file.
		String uriString = "android.resource://" + this.getPackageName()
				+ "/" + R.raw.experience_video;
		videoPlayer.setVideoURI(Uri.parse(uriString));
		videoPlayer.setPlayMode(1);

		videoPlayer.setOnErrorListener(new ExperienceAudioErrorListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback restarts each time the page comes back to the foreground; the player is
		// released in onDestroy.
		videoPlayer.start();
	}

	/**
	 * 初始化标题栏
	 * 
	 */
	private void initTopBar() {
		topActivityNameView = (TextView) findViewById(R.id.top_activity_name);
		topActivityNameView.setText("示例应用");

		topCallBackView = (TextView) findViewById(R.id.top_activity_call_back);
		topCallBackView.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		topRightButton = (Button) findViewById(R.id.top_right_btn);
		// INVISIBLE rather than GONE keeps the button's space, so the title keeps its position.
		topRightButton.setVisibility(View.INVISIBLE);

	}


	@Override
	public void onClick(View v) {
		// Dispatch compares references against the stored view fields, so a click on any other
		// view does nothing.
		if (v == topCallBackView || v == backButton) {
			UserTrackLogger.logButtonClick("fh");
			finish();
		} else if (v == selectLayout || v == selectView) {
			// Before any pick this passes -1, so the sheet opens with no row preselected.
			showIndustryPicker(selectedIndustryIndex);

		} else if (v == topButton) {
			//根据身份确定初按钮的点击事件
			if (isExperienceEdition) {
				UserTrackLogger.logButtonClick("jrtyms"); 
			} else {
				UserTrackLogger.logButtonClick("ljty"); 
			}

			// Both editions run the same switch; only the tracked click name differs.
			switchEdition();

		} else if (v == bottomButton) {

			if (isExperienceEdition) {
				UserTrackLogger.logButtonClick("fhzsb");
			} else {
				UserTrackLogger.logButtonClick("ktzsb");
			}
			
			handleBottomAction();
		}

	}

	/**
	 * 点击底部走这个事件
	 */
	private void handleBottomAction() {

		// Experience users of type four/five are logged out and the official account is restored;
		// type two/three users just close this page. Users outside the experience edition are sent
		// to purchase, and this page stays open underneath.
		if (isExperienceEdition) {
			if (ApiUrls.isUserTypeFourFive()) {
				// Logout runs before the account preferences are rewritten, so the session is
				// cleared first and then the official account's state is stored.
				LogoutUtil.logout(getApplicationContext(), true);
				if (ApiUrls.isUserTypeFour()) {
					// Type four restores state 2 with the V40 flag set; the other branch stores
					// state 3 with the flag cleared, and otherwise does the same steps.
					PreferenceHelper.setAccountState(2);
					PreferenceHelper.setCurrentAccount(PreferenceHelper.getOfficialAccount());
					PreferenceHelper.setLastAccountIsV40(true);
					UserInfoDbDao dao = new UserInfoDbDao(this);
					UserInfo userInfo = dao.findUserByAccount(PreferenceHelper.getCurrentAccount());
					// If no local record exists for the official account, the config step is
					// skipped but IM login and navigation still go ahead.
					if(userInfo != null){
						ConfigHandler config2Db = new ConfigHandler(getApplicationContext());
						config2Db.applyConfigData(userInfo.getConfData());
					}
					PushManager.setPermission(this, true);
					DataSyncManager.loginIm(PreferenceHelper.getImId(),PreferenceHelper.getImPwd(), this);
				} else {
					PreferenceHelper.setAccountState(3);
					PushManager.setPermission(this, true);
					PreferenceHelper.setCurrentAccount(PreferenceHelper.getOfficialAccount());
					PreferenceHelper.setLastAccountIsV40(false);
					UserInfoDbDao dao = new UserInfoDbDao(this);
					UserInfo userInfo = dao.findUserByAccount(PreferenceHelper.getCurrentAccount());
					if(userInfo != null){
						ConfigHandler config2Db = new ConfigHandler(getApplicationContext());
						config2Db.applyConfigData(userInfo.getConfData());
					}
					DataSyncManager.loginIm(PreferenceHelper.getImId(),PreferenceHelper.getImPwd(), this);
				}
				startActivity(new Intent(this, LoadingActivity.class));
				finish();
			} else {
				finish();
			}
		} else {
			//演示版跳购买页面
			startActivity(new Intent(this, PurchaseActivity.class));
		}
	}

	/**
	 * "立即体验"点击事件
	 */
	private void switchEdition() {
		// 判断网络是否可用，若可用，向服务器请求账号
		if (isExperienceEdition) {
			// When the network check fails, only its toast appears: no request is sent and no
			// dialog is shown. The request is sent before the non-cancellable dialog opens.
			if (isNetworkAvailable()) {
				registerExperienceAccount();
				showLoading("正在切换到演示版...", false);
			}
		} else {
			if (isNetworkAvailable()) {
				registerExperienceAccount();
				showLoading("正在切换到体验版...", false);
			}
		}
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	private boolean isNetworkAvailable() {
		int networkIsEnable = NetworkUtils.getNetworkState(this);

		// Network states below 2 count as unavailable.
		if (networkIsEnable < 2) {
			ToastUtil.showToast(this, "请检查网络");
			return false;
		}

		return true;
	}

	/**
	 * 显示行业选择框
	 */
	private void showIndustryPicker(int selectedIndex) {
		synchronized (industryNames) {
			industryNames = industryNameList;
			industryNameToCode = industryCodeMap;
		}

		// When the taken-over lists are null or empty, four built-in industries are used, each
		// name added to the list and mapped from its code. The dialog still receives the
		// selectedIndex argument, so the first opening shows no preselected row even though the
		// field becomes 0.
		if (industryNames == null || industryNames.size() < 1) {
			industryNames = new ArrayList<String>();
			industryNameToCode = new HashMap<String, String>();

			industryNames.add("快消");
			industryNameToCode.put("industry_type_kx", "快消");
			industryNames.add("医药");
			industryNameToCode.put("industry_type_yy", "医药");
			industryNames.add("农牧");
			industryNameToCode.put("industry_type_nm", "农牧");
			industryNames.add("建材");
			industryNameToCode.put("industry_type_jc", "建材");
			selectedIndustryIndex = 0;

		}
		DialogHelper.getInstance(this).showActionSheet("您的行业", selectedIndex, industryNames, this);

	}

	@Override
	public void onSelect(int index) {
		// Picking row 1 of the built-in list gives "医药", which getIndustryCode turns into
		// "industry_type_yy". Only when a code is found is the label updated, the index stored and
		// the switch started. Any exception, such as an index outside the list, is caught and
		// printed.
		try {
			if (industryNames != null && industryNames.size() > 0) {
				industryName = industryNames.get(index);
				if (!TextUtils.isEmpty(industryName)) {
					UserTrackLogger.logButtonClick(industryName);

					industryCode = getIndustryCode(industryName);
					if (!TextUtils.isEmpty(industryCode)) {

						if (selectView != null) {
							selectView.setText(industryName);
						}

						selectedIndustryIndex = index;

						switchEdition();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans every entry and returns the first key whose value equals the name, or "" for an empty
	 * name or no match; onSelect treats "" as no valid pick.
	 */
	private String getIndustryCode(String name) {
		if (!TextUtils.isEmpty(name)) {

			Iterator<Map.Entry<String, String>> iterator = industryNameToCode
					.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();

				String valueName = entry.getValue();

				if (valueName != null && valueName.equals(name)) {
					return entry.getKey();
				}

			}
		}

		return "";
	}

	/**
	 * 注册体验版/演示版账号 注册时传入industry_type_hqgl
	 */
	private void registerExperienceAccount() {

		// The request sends a fixed industry type; the industry chosen in onSelect is not part of
		// it and is stored only after a successful login.
		JSONObject params = new JSONObject();
		try {
			params.put("account", account);
			params.put("deviceId", DeviceInfo.getDeviceId(this));
			params.put("industryType", "industry_type_hqgl");
			params.put("isSyncConfig", "1");
			// If the intent had no invitation code, this value is null, and org.json's put with a
			// null value leaves the key out.
			params.put("invitationCode", invitationCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = ApiUrls.getLoginForGlUrl();

		Logger.info(logTag, "体验版登录验证 "+"url="+url);

		HttpClient httpClient = SOSApplication.getAppManager();

		RequestParams requestParams = new RequestParams();
		// The whole JSON body travels as the single form field userLoginReqStr.
		requestParams.put("userLoginReqStr", params.toString());

		// The request is asynchronous; the handler is given this activity to report back.
		httpClient.sendRequest(this, url, requestParams,
				new ExperienceResponseHandler(this));

	}

	/**
	 * A result of "0" with a non-empty data.account counts as success; any other result shows the
	 * server's desc as a toast. A missing result, data or desc key throws JSONException, which is
	 * only printed.
	 */
	protected void handleLoginResponse(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);

			String result = jsonObject.getString("result");

			if (result.equals("0")) {

				JSONObject object = jsonObject.getJSONObject("data");

				if (object.has("account")) {

					String currentAccount = object.getString("account");

					if (!TextUtils.isEmpty(currentAccount)) {

						// An existing non-zero user type is logged out before the new account
						// replaces the current one.
						if (ApiUrls.isUserTypeNotZero()) {
							LogoutUtil.logout(getApplicationContext(), true);
						}
						PreferenceHelper.setCurrentAccount(currentAccount);
						PreferenceHelper.setLastAccountIsV40(false);

						// 账号的版本
						if (ApiUrls.isUserTypeThree()) {
							// User type three maps to state 5, two to 4 and zero to 1; any other
							// type leaves the stored state unchanged.
							PreferenceHelper.setAccountState(5);
						} else if (ApiUrls.isUserTypeTwo()) {
							PreferenceHelper.setAccountState(4);
						} else if (ApiUrls.isUserTypeZero()) {
							PreferenceHelper.setAccountState(1);
						}

						new GesturePasswordUtil().setGestureEnabled(this, false);

						// Stored as "code:name", for example "industry_type_yy:医药" after picking
						// the second built-in industry.
						PreferenceHelper.setExperienceHangye(industryCode + ":"
								+ industryName);

						UserInfo userInfo = UserInfo.saveUserInfo(this,
								currentAccount, jsonObject);
						// A failed save stops here with a toast, before config, tracking or
						// navigation.
						if (userInfo == null) {
							ToastUtil.showToast(this, "登录失败，请重试");
							return;
						}
						ConfigHandler config2Db = new ConfigHandler(
								getApplicationContext());
						config2Db.applyConfigData(userInfo.getConfData());
						UserTrackLogger.logActionWithValue(userInfo.getEntCode(),
														   userInfo.getAccount(),
														   "qhtyb",
														   PreferenceHelper.getDemoPhoneNum());
						// 设置是否为管理员账号
						PreferenceHelper.setOwner(userInfo.getIsOwner());
						PreferenceHelper.setDptCode(userInfo.getDptCode());

						// Reads back the user record that saveUserInfo just wrote.
						saveImFriend(currentAccount);

						goToLoading();
					}
				}

			} else {
				ToastUtil.showToast(this, jsonObject.getString("desc"));

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	// 登录成功后跳转到加载页面
	private void goToLoading() {
		// The page finishes so back does not return to it after the switch.
		startActivity(new Intent(this, LoadingActivity.class));
		finish();
	}

	private void saveImFriend(String currentAccount) {
		// The account doubles as the IM id. The record looked up next must exist, because its
		// fields are read without a null check.
		PreferenceHelper.setImId(currentAccount);

		UserInfoDbDao dao = new UserInfoDbDao(this);

		UserInfo userInfo = dao.findUserByAccount(currentAccount);

		IMFriend imFriend = new IMFriend();
		// Login id comes from the current-account preference, which handleLoginResponse set to the
		// same account just before.
		imFriend.setLoginId(PreferenceHelper.getCurrentAccountFromContext(this));
		imFriend.setDepartment(userInfo.getDptName());
		imFriend.setName(userInfo.getEmpName());
		imFriend.setHeadUrl(userInfo.getHeaderUrl());
		IMFriendDao impl = new IMFriendDao(this);
		impl.saveOrUpdateFriend(imFriend);
	}

	@Override
	protected void onDestroy() {

		// Clears and drops the industry collections, then frees the video player before the
		// superclass teardown.
		if (industryNames != null) {
			industryNames.clear();
			industryNames = null;
		}

		if (industryNameToCode != null) {
			industryNameToCode.clear();
			industryNameToCode = null;
		}
		// 释放视频资源
		if (videoPlayer != null) {
			videoPlayer.release();
		}

		super.onDestroy();
	}

	/**
	 * When this activity is embedded in a parent, the dialog is shown through the parent.
	 * switchEdition passes false, so the user cannot dismiss it.
	 */
	public void showLoading(String message, boolean cancel) {
		Activity myParent = this;

		if (getParent() != null) {
			myParent = getParent();
		}
		DialogHelper.getInstance(myParent).showProgress("请稍候...", message);
		DialogHelper.getInstance(myParent).setCancelable(cancel);
	}

	/**
	 * Resolves the hosting activity the same way as showLoading so the dismiss reaches the same
	 * helper.
	 */
	public void hideLoading() {
		Activity myParent = this;

		if (getParent() != null) {
			myParent = getParent();
		}
		DialogHelper.getInstance(myParent).dismissProgress();
	}

}
