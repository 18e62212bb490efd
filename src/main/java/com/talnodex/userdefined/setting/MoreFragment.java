/*
 * Drives the settings tab. It shows the current user's name, avatar, reward level and points,
 * hides menu rows by user type, and opens other screens from those rows. A broadcast receiver,
 * registered in onCreateView and removed in onDestroy, keeps the upgrade dot in step with the
 * upgrade state. Manual sync runs two requests side by side: a data sync through DataSyncManager
 * and a login refresh chosen by account state. Each outcome is recorded in syncState or
 * userLoadState, and checkSyncResult merges the two after every callback and posts the combined
 * outcome to syncResultHandler.
 */
package com.talnodex.userdefined.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.entity.RewardSummary;
import com.talnodex.enums.RankLevel;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.RequestHandle;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.customer.ConfigHandler;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.service.AutoUploadOfflineService;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.sync.SyncListener;
import com.talnodex.user.LoginUtil;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.user.register.ExperienceStartPage;
import com.talnodex.userdefined.about.AboutActivity;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.userdefined.upgrade.UpgradeService;
import com.talnodex.userdefined.validity.DeviceValidator;
import com.talnodex.util.AvatarHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends BaseMainFragment implements View.OnClickListener, SyncListener {
	View rootView;
	private TextView versionText;
	private TextView manualSyncText;
	private TextView systemStateText;
	private DataSyncManager syncTask;
	private RequestHandle syncHandle;
	private RequestHandle userLoadTask;
	/**
	 * Set only for account state 3, while userLoadTask is set only for state 2. cancelUserLoad
	 * picks which one to cancel from that same state.
	 */
	private DeviceValidator userLoadHandle;
	/**
	 * userLoadState and syncState are written by the request callbacks and read together in
	 * checkSyncResult.
	 */
	SyncTaskState userLoadState;
	SyncTaskState syncState;
	private ImageView photoImage;
	private UpgradeStateReceiver upgradeReceiver;
	ImageView updateDot;

	/**
	 * Receives the final outcome codes 4631, 4632 and 4642 posted by startManualSync and
	 * checkSyncResult.
	 */
	Handler syncResultHandler = new SyncMessageHandler(this);
	/**
	 * Passed to validateLoginV40 to receive the login result for account state 2.
	 */
	private Handler userLoadHandler = new SyncResultHandler(this);

	LayoutInflater inflater;
	
	private RelativeLayout changeExperienceLayout;
	private TextView hangyeName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// For user types one, four and five, the continued-use reward is granted here and again in
		// refreshUserInfo on each resume.
		if (ApiUrls.isUserTypeOneFourFive()) {
			IntegralHelper.rewardContinuousUse(activity);
		}
		rootView = initContentView(inflater);
		// onDestroy unregisters this receiver, and its null check keeps a second unregister from
		// running.
		registerUpgradeReceiver();
		return rootView;
	}

	@Override
	public void onDestroy() {
		unregisterUpgradeReceiver();
		super.onDestroy();
	}
	
	public void refreshUpgradeState() {
		Logger.info("Test", "more init");
		// Re-reads the stored upgrade state on each resume, not only when a broadcast arrives.
		updateUpgradeIcon(UpgradeService.getUpgradeState(activity
				.getApplicationContext()));
	}

	private void updateUpgradeIcon(int what) {
		// State 1 shows the dot only if the file at mApkDir plus kernelApkName exists. State 3
		// always shows it, and any other state hides it.
		switch (what) {
		case 1:
			String path = UpgradeService.mApkDir + ApiUrls.kernelApkName;
			if (new File(path).exists()) {
				updateDot.setVisibility(View.VISIBLE);
			} else {
				updateDot.setVisibility(View.GONE);
			}
			break;
		case 3:
			updateDot.setVisibility(View.VISIBLE);
			break;
		default:
			updateDot.setVisibility(View.GONE);
			break;
		}
	}

	private void registerUpgradeReceiver() {
		upgradeReceiver = new UpgradeStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UpgradeService.ACTION_UPGRADE);
		activity.registerReceiver(upgradeReceiver, filter);
	}

	private void unregisterUpgradeReceiver() {
		if (upgradeReceiver != null) {
			activity.unregisterReceiver(upgradeReceiver);
			upgradeReceiver = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.info("Test", "more onresume");
		refreshUpgradeState();
		AvatarHelper.showSelfAvatarSized(getActivity(), photoImage, 10);
		refreshUserInfo();
	}

	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Row visibility and the trade label are refreshed only when the tab becomes visible to
		// the user.
		if(isVisibleToUser){
			updateSettingItems();
		}
	}
	
	public View initContentView(LayoutInflater inflater) {
		View contentView = inflater
				.inflate(R.layout.setting_list_activity, null);
		
		RelativeLayout userSetting = (RelativeLayout) contentView.findViewById(R.id.info_self_person_rl);
		photoImage = (ImageView) contentView.findViewById(R.id.info_photo_image);
		versionText = (TextView) contentView.findViewById(R.id.info_buy_official_version);
		// User types two and three get the official-version label, and all others get the buy
		// label.
		if(ApiUrls.isUserTypeTwoThree()){
			versionText.setText(getResources().getString(R.string.setting_official_version));
		}else {
			versionText.setText(getResources().getString(R.string.setting_buy_official_version));
		}
		manualSyncText = (TextView) contentView.findViewById(R.id.setting_manual_sync);
		systemStateText = (TextView) contentView.findViewById(R.id.setting_system_state);
		updateDot = (ImageView) contentView.findViewById(R.id.iv_update_new);
		TextView aboutUs = (TextView)contentView.findViewById(R.id.setting_about_us);
		
		userSetting.setOnClickListener(this);
		versionText.setOnClickListener(this);
		manualSyncText.setOnClickListener(this);
		systemStateText.setOnClickListener(this);
		
		contentView.findViewById(R.id.about_us_update).setOnClickListener(this);//关于我们
		TextView setting = (TextView) contentView.findViewById(R.id.setting);
		setting.setOnClickListener(this);

		initSubViews(contentView);

		return contentView;
	}

	private void initSubViews(View contentView) {
		changeExperienceLayout = (RelativeLayout) contentView.findViewById(R.id.changeExperience);
		changeExperienceLayout.setOnClickListener(this);
		
		hangyeName = (TextView) contentView.findViewById(R.id.hangye_name);
	}
	
	private void updateSettingItems(){
		try{
			// Types four and five hide the version row. Types two and three hide the
			// change-experience row, and every other type hides manual sync instead.
			if(ApiUrls.isUserTypeFourFive()){
				versionText.setVisibility(View.GONE);
			}
			if (ApiUrls.isUserTypeTwoThree()) {
				changeExperienceLayout.setVisibility(View.GONE);
			} else {
				manualSyncText.setVisibility(View.GONE);
			}
			String experienceHangye = PreferenceHelper.getExperienceHangye();
			if(TextUtils.isEmpty(experienceHangye)) {
				hangyeName.setText("快消");
			} else {
				// The stored value is a prefix, a colon and the trade name, so "12:Retail" shows
				// Retail. A value with no colon, or with nothing after it such as "12:", splits
				// into one element. Index 1 then throws, and the catch below shows the default
				// label.
				String[] hangyeArray = experienceHangye.split(":");
				if(TextUtils.isEmpty(hangyeArray[1])) {
					hangyeName.setText("快消");
				} else {
					hangyeName.setText(hangyeArray[1]);
				}
			}
		}catch (Exception e) {
			// Any failure, including an out-of-range index, falls back to the default trade label.
			hangyeName.setText("快消");
			e.printStackTrace();
		}
	}

	private void refreshUserInfo() {
		if (ApiUrls.isUserTypeOneFourFive()) {
			//积分奖励
			IntegralHelper.rewardContinuousUse(activity);
			IntegralHelper.setIntegralReward(getActivity());
		}
		
		// The user row is looked up by the current account. If none exists, the name, level and
		// points keep their previous text.
		UserInfoDbDao dao = new UserInfoDbDao(activity);
		UserInfo user = dao.findUserByAccount(PreferenceHelper
				.getCurrentAccountFromContext(activity));
		if (user != null) {
			Logger.info("Test", "user info: " + user);
			TextView name = (TextView) rootView
					.findViewById(R.id.info_user_name_tv);
			name.setText(user.getEmpName());
			
			TextView title = (TextView) rootView.findViewById(R.id.info_user_title);
			TextView rank = (TextView) rootView.findViewById(R.id.info_user_title1);
			TextView integral = (TextView) rootView.findViewById(R.id.info_account_tv);
			// Level 3 shows "Lv3" and the rank RankLevel gives for 3. The points line is the
			// label, two spaces, then the count. If no reward comes back, these fields keep their
			// old text.
			RewardSummary reward = IntegralHelper.getOrCreateIntegral(activity);
			if(reward != null) {
				title.setText("Lv"+ reward.getLevel());
				rank.setText(RankLevel.fromLevel(reward.getLevel()).getRank());
				integral.setText("积分" + "  " + reward.getIntegralCount());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_update:
			startActivity(new Intent(activity, AboutActivity.class));
			break;
		case R.id.info_self_person_rl:
			startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
			break;
		case R.id.changeExperience:
			startActivity(new Intent(activity, ExperienceStartPage.class));
			break;
		case R.id.info_buy_official_version:
			startActivity(new Intent(activity, PurchaseActivity.class));
			break;
		case R.id.top_left_Btn:
			activity.finish();
			break;
		case R.id.setting_manual_sync:
			// The loading dialog gets a key listener from SyncCancelKeyListener before the sync
			// starts.
			Dialog pd = DialogHelper.getInstance(activity).createLoadingDialog(
					getString(R.string.left_menu_sync),
					getString(R.string.left_menu_sync_loading));
			pd.setOnKeyListener(new SyncCancelKeyListener(MoreFragment.this, pd));
			startManualSync();
			break;
		case R.id.setting_system_state:
			startActivity(new Intent(activity, SystemStateActivity.class));
			break;
		case R.id.setting:
			startActivity(new Intent(activity, SelfInfoActivity.class));
			break;
		default:
			break;
		}
	}

	private void startManualSync() {
		// Without a network, neither request starts. The failure code is posted at once and
		// reported to statistics with "2".
		if (!TimeUtils.isNetworkAvailable(activity)) {
			syncResultHandler.sendEmptyMessage(4632);
			StatisticsManager.startSyncReport(activity, "2");
		} else {
			// Both states are reset to SYNCING before either request starts, so outcomes left over
			// from an earlier run cannot satisfy checkSyncResult too early.
			syncState = SyncTaskState.SYNCING;
			userLoadState = SyncTaskState.SYNCING;
			syncTask = new DataSyncManager(activity, this);
			// This fragment is passed as the SyncListener, so the data sync outcome arrives in
			// SyncResult.
			syncHandle = syncTask.syncBase(null);
			startUserLoad();
			//启动自动上传的服务
			startAutoUpload();
		}
	}
	
	/**
	 * 启动自动上传的服务
	 */
	private void startAutoUpload() {
		Logger.info("MoreFragment", "to startAutoUpload");
		Intent intent = new Intent(activity, AutoUploadOfflineService.class);
		activity.startService(intent);
	}

	// result为7时需要注销
	final SyncTaskState parseSyncResult(String result) {
		// Maps response text to a state. Result "7" means logout is needed. Any other JSON is
		// saved as the user's info, its config is applied, and it counts as success. Unparsable
		// text is a failure, and empty or null text counts as success.
		SyncTaskState ret = SyncTaskState.SYNCING;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject data = new JSONObject(result);
				if (data.has("result") && "7".equals(data.get("result").toString())) {
					ret = SyncTaskState.SYNC_NEED_LOGOUT;
					return ret;
				}
				// Runs only for responses other than the logout code, so a logout response never
				// overwrites stored user info.
				UserInfo userInfo = UserInfo.saveUserInfo(activity,
						PreferenceHelper.getCurrentAccount(), data);
				if(userInfo!=null){
					new ConfigHandler(activity.getApplicationContext())
							.applyConfigData(userInfo.getConfData());
				}
				ret = SyncTaskState.SYNC_SUCCESS;
			} catch (JSONException e) {
				Logger.info("MoreFragment", "解析json时出现异常" + Log.getStackTraceString(e));
				ret = SyncTaskState.SYNC_FAIL;
			}
		} else {
			ret = SyncTaskState.SYNC_SUCCESS;
		}
		return ret;
	}

	final void cancelUserLoad() {
		// Account state decides which of the two handles exists, mirroring startUserLoad. For any
		// other state nothing is cancelled.
		int accountState = PreferenceHelper.getAccountState();
		if (accountState == 2) {
			if (userLoadTask != null) {
				// Clearing the field after cancelling stops a later call from cancelling the same
				// request again.
				userLoadTask.cancel(true);
				userLoadTask = null;
			}
		} else if (accountState == 3) {
			if (userLoadHandle != null) {
				userLoadHandle.cancelRequest();
				userLoadHandle = null;
			}
		}
	}

	private void startUserLoad() {
		// State 2 uses the V40 validation with a Handler, and state 3 uses the V30 login with a
		// callback. Any other state starts no login request.
		int accountState = PreferenceHelper.getAccountState();
		if (accountState == 2) {
			userLoadTask = LoginUtil.validateLoginV40(
					activity.getApplicationContext(), userLoadHandler);
		} else if (accountState == 3) {
			userLoadHandle = LoginUtil.loginV30(
					activity.getApplicationContext(), new SyncCallback(this));
		}
	}

	final void checkSyncResult() {
		// Both succeeded, so 4631 is posted. This runs after every single outcome. While either
		// side is still SYNCING and the other has succeeded, no branch matches and nothing is
		// posted.
		if (syncState == SyncTaskState.SYNC_SUCCESS
				&& userLoadState == SyncTaskState.SYNC_SUCCESS) {
			syncResultHandler.sendEmptyMessage(4631);
		} else if (syncState == SyncTaskState.SYNC_FAIL
				|| userLoadState == SyncTaskState.SYNC_FAIL) {
			// On failure the other request is cancelled, then 4632 is posted once for the combined
			// result. The failure check comes before the logout check, so a data sync failure
			// together with a logout response posts 4632, not 4642.
			if (userLoadState == SyncTaskState.SYNC_FAIL) {
				cancelSync();
			}
			if (syncState == SyncTaskState.SYNC_FAIL) {
				cancelUserLoad();
			}
			syncResultHandler.sendEmptyMessage(4632);
		} else if (userLoadState == SyncTaskState.SYNC_NEED_LOGOUT) {
			// When logout is needed, the data sync handle is cancelled and 4642 is posted, whether
			// or not the sync had already finished.
			cancelSync();
			syncResultHandler.sendEmptyMessage(4642);
		}
	}

	final void cancelSync() {
		if (syncHandle != null) {
			syncHandle.cancel(true);
			syncHandle = null;
		}
	}

	@Override
	public void SyncResult(boolean result, String exception) {
		if (result) {
			syncState = SyncTaskState.SYNC_SUCCESS;
			checkSyncResult();
		} else {
			syncState = SyncTaskState.SYNC_FAIL;
			checkSyncResult();
		}
	}
}
