/*
 * Shows the signed-in user's profile hub (name, level, points, rank, count of unfinished tasks,
 * how complete the profile is) and rows that each open another screen. onCreate binds views, loads
 * the stored reward summary, counts today's reward rows as completed tasks and saves that, then
 * asks the server for fresh point data. PersonalCenterResponseHandler passes the reply to
 * handleIntegralResponse, which merges it into the summary, saves it and redraws. onResume
 * re-reads the stored summary on every return and redraws through refreshProfile. The stats field
 * is the shared state that these paths replace and refreshProfile reads.
 */
package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.ExperienceStationActivity;
import com.talnodex.activity.HonorCredentialsActivity;
import com.talnodex.activity.IntegralMallActivity;
import com.talnodex.activity.InviteFriend;
import com.talnodex.activity.MyIntegralActivity;
import com.talnodex.activity.MyLevelActivity;
import com.talnodex.activity.MyRankActivity;
import com.talnodex.activity.PersonInfoActivity;
import com.talnodex.activity.TodayTaskRewardActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.Modules;
import com.talnodex.entity.IntegralReward;
import com.talnodex.entity.IntegralRewardDao;
import com.talnodex.entity.RewardSummary;
import com.talnodex.entity.RewardSummaryDao;
import com.talnodex.enums.RankLevel;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.user.register.ExperienceStartPage;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.userdefined.myachievement.AchievementActivity;
import com.talnodex.userdefined.upgrade.UpgradeService;
import com.talnodex.util.AvatarHelper;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.RoundedImageView;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
@NickName("grzx")
public class PersonalCenterActivity extends UserTrackActivity implements View.OnClickListener{
	private RelativeLayout settingLayout;//设置
	private RelativeLayout integralTaskLayout;//积分任务
	private RelativeLayout integralMallLayout;//积分商城
	private RelativeLayout honorLayout;//荣誉证书
	private RoundedImageView userLogo;//用户头像
	private RelativeLayout personLayout;//个人信息
	private TextView goBackText;//返回
	private TextView achievementText;//我的成就
	private TextView personNameText;//昵称
	private TextView personLevelHeadText;//LV等级
	private TextView personNameEditText;//完善资料
	private TextView personLevelText;//等级
	private TextView personIntegralText;//积分
	private TextView unCompleteTaskText;//还有未完成任务
	private TextView monthRankText;//本月第xx名
	private TextView rankText;//排名
	private RelativeLayout changeExperienceLayout;//切换体验
	private TextView hangyeNameText;//切换体验中的行业名称
	private RelativeLayout experienceStationLayout;//体验站
	private RelativeLayout inviteFriendLayout;//邀请好友
	private TextView buyOfficialVersionText;//购买正式版

	/**
	 * refreshProfile draws the level, points, rank and task texts only when this is non-null; each
	 * load replaces the whole object rather than updating it.
	 */
	private RewardSummary stats;//将服务器的积分相关数据保存在pojo中，方便提取显示在页面中，并且保存到数据库
	/**
	 * Added to the unfinished-task count in refreshProfile, which sets it to 1 whenever the stored
	 * upgrade flag is not "true".
	 */
	int upgradeBonus=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_center);
		// initViews must come first because loadUserInfo writes into personNameText; the server
		// request is sent last, after the page already holds stored values.
		initViews();
		initPlaceholder();
		loadUserInfo();
		requestUserData();
	}

	private void initPlaceholder() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApiUrls.isUserTypeFourFive()) {// 如果是400、500用户
		    buyOfficialVersionText.setVisibility(View.GONE);
		}
		// Called on every resume, together with reloading the stored summary below, so the page is
		// rebuilt from stored data each time the screen returns.
		AvatarHelper.showSelfAvatarCircle(this, userLogo);

		// 从数据库读取积分数据
		stats = IntegralHelper.getOrCreateIntegral(this);
		// 更新页面中的信息
		refreshProfile();
		showEntShortName();

		// Runs on every resume for user types one, four and five, after the page has already been
		// drawn from the stored summary.
		if (ApiUrls.isUserTypeOneFourFive()) {
			IntegralHelper.rewardContinuousUse(this);// 连续使用体验版奖励积分
			IntegralHelper.setIntegralReward(this);
		}
	}

	/**
	 * Views are looked up and given this activity as click listener here, so every other method
	 * assumes initViews has already run.
	 */
	private void initViews() {

		buyOfficialVersionText = (TextView) findViewById(R.id.info_buy_official_version);
		if (ApiUrls.isUserTypeTwoThree()) {
			buyOfficialVersionText.setText(getResources().getString(R.string.setting_official_version_buy_online));
		} else {
			buyOfficialVersionText.setText(getResources().getString(R.string.setting_official_version_buy_online));
		}
		buyOfficialVersionText.setOnClickListener(this);

		userLogo = (RoundedImageView) findViewById(R.id.user_logo);
		personLayout = (RelativeLayout)findViewById(R.id.person_Layout);
		personLayout.setOnClickListener(this);
		goBackText=(TextView)findViewById(R.id.go_back);
		goBackText.setOnClickListener(this);
		
		achievementText=(TextView)findViewById(R.id.achievement);
		achievementText.setOnClickListener(this);
		personNameText=(TextView)findViewById(R.id.person_name);
		personLevelHeadText=(TextView)findViewById(R.id.person_level_head);
		personNameEditText=(TextView)findViewById(R.id.person_name_edit);
		personLevelText=(TextView)findViewById(R.id.person_level);
		personLevelText.setOnClickListener(this);
		personIntegralText=(TextView)findViewById(R.id.person_integral);
		personIntegralText.setOnClickListener(this);
		
		rankText=(TextView)findViewById(R.id.rank);
		rankText.setOnClickListener(this);
		
		integralTaskLayout = (RelativeLayout) findViewById(R.id.integralTaskLayout);
		integralTaskLayout.setOnClickListener(this);
		integralMallLayout= (RelativeLayout)findViewById(R.id.integralMallLayout);
		integralMallLayout.setOnClickListener(this);
		settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
		settingLayout.setOnClickListener(this);
		honorLayout = (RelativeLayout) findViewById(R.id.honorLayout);
		honorLayout.setOnClickListener(this);
		unCompleteTaskText = (TextView) findViewById(R.id.un_complete_task_text);
		monthRankText=(TextView) findViewById(R.id.monthRank);
		changeExperienceLayout = (RelativeLayout)findViewById(R.id.changeExperience);
		changeExperienceLayout.setOnClickListener(this);
		hangyeNameText = (TextView)findViewById(R.id.hangye_name);
		experienceStationLayout = (RelativeLayout)findViewById(R.id.experienceStationLayout);
		experienceStationLayout.setOnClickListener(this);
		inviteFriendLayout=(RelativeLayout) findViewById(R.id.invitefriendLayout);
		inviteFriendLayout.setOnClickListener(this);


		// The module list must be loaded before getHomeModules is read below.
		ModuleParser.ensureLoaded(this);
		// 判断切换体验模块(204)是否存在，不存在则隐藏入口
		List<Modules> modelList = ModuleParser.getHomeModules();
		boolean hasChangeExperience = false;
		// The loop stops at the first module whose id is "204"; an empty list, or one without that
		// id, leaves the flag false and hides both the row and its separator view.
		for (Modules models : modelList) {
			if ("204".equals(models.getId())) {
				hasChangeExperience = true;
				break;
			} else {
				hasChangeExperience = false;
			}
		}
		if (!hasChangeExperience) {
			changeExperienceLayout.setVisibility(View.GONE);
			findViewById(R.id.changeExperienceView).setVisibility(View.GONE);
		}
	}

	/**
	 * loadUserInfo从数据库加载个人信息
	 */
	private void loadUserInfo(){
		// The user row is found by the current account; when none exists the name text keeps
		// whatever the layout set.
		UserInfo user = new UserInfoDbDao(this).findUserByAccount(PreferenceHelper.getCurrentAccountFromContext(this));
		if(user != null){
			personNameText.setText(user.getEmpName());
		}

		stats = IntegralHelper.getOrCreateIntegral(this);

		// rewardSummary is the same object as stats, so setting the task count here also changes
		// stats.
		RewardSummary rewardSummary = stats;
		//将当天的积分奖励数作为已完成任务数
		List<IntegralReward> spec = new IntegralRewardDao(this).findRewardsByDate(TimeUtils.formatTimestamp(
				new Date().getTime(), "yyyy-MM-dd"));

		// Today's date as "yyyy-MM-dd" selects the reward rows; each row counts as one completed
		// task, so three rows give 3 and a null list gives 0. The summary is then saved, so the
		// reload in onResume sees the count.
		rewardSummary.setCompletedTaskSum(spec != null ? spec.size() : 0);

		//保存到数据库
		new RewardSummaryDao(this).saveRewardSummary(rewardSummary);
	}

	/**
	 * 显示体验行业名称，默认快消
	 */
    private void showEntShortName() {
	    try {
    		if (ApiUrls.isUserTypeFourFive()) {//如果是400、500用户
    		    buyOfficialVersionText.setVisibility(View.GONE);
    		}
    		// The stored value is split on ":" and its second part shown, e.g. "a:b" shows "b". A
    		// value without ":" yields one element, and so does "a:" because split drops trailing
    		// empty strings; reading index 1 then throws ArrayIndexOutOfBoundsException, which the
    		// catch turns into the default "快消".
    		String hangyeName = PreferenceHelper.getExperienceHangye();
    		if (TextUtils.isEmpty(hangyeName)) {
    			hangyeNameText.setText("快消");
    		} else {
    			String[] hangyeNames = hangyeName.split(":");
    			if (TextUtils.isEmpty(hangyeNames[1])) {
    				hangyeNameText.setText("快消");
    			} else {
    				hangyeNameText.setText(hangyeNames[1]);
    			}
    		}

	    } catch (Exception e) {
	    	hangyeNameText.setText("快消");
	    	e.printStackTrace();
	    }
    }

	/**
	 * refreshProfile 将积分数据和个人资料完成度显示到页面中
	 */
	private void refreshProfile(){
		// 更新页面中的信息
		// 如果未更新到最新版本，未完成的任务数加1
		if (!"true".equals(PreferenceHelper.getDefaultString(UpgradeService.NOT_REQUIRED_UPGRADE_VERSION, "false")))
		{
			// A missing flag defaults to "false", so any stored value other than "true" counts one
			// extra unfinished task.
			upgradeBonus =1;
		}

		if (stats != null) {
			personLevelText.setText("等级"+stats.getLevel());
			personLevelHeadText.setText("LV"+stats.getLevel());

			personIntegralText.setText("积分"+stats.getIntegralCount());
			// RankLevel.fromLevel maps the numeric level to the rank label shown.
			rankText.setText(RankLevel.fromLevel(stats.getLevel()).getRank());
			// Five daily tasks minus those completed, plus the upgrade task: 2 completed with
			// upgradeBonus 1 gives "还有4个任务未完成".
			unCompleteTaskText.setText("还有"+(5-stats.getCompletedTaskSum()+upgradeBonus) + "个任务未完成");
			// User types one, four and five always see first place; others see remark, which
			// handleIntegralResponse fills from the server's rankNum.
			if (ApiUrls.isUserTypeOneFourFive()) {
				monthRankText.setText("本月第1名");
			} else {
				monthRankText.setText("本月第"+stats.getRemark()+"名");
			}
		}

		//准备显示nickname在person_name上
		UserInfo userInfo = new UserInfoDbDao(this).findUserByAccount(PreferenceHelper.getCurrentAccountFromContext(this));
		// Looked up again on every refresh, so a name changed elsewhere appears without recreating
		// the activity.
		if(userInfo != null){
			personNameText.setText(userInfo.getEmpName());
		}
		if (userInfo != null) {
			// Seven profile fields are checked; each non-empty one adds 1 to finishedInfo.
			double totalInfo = 7;
			double finishedInfo=0;
			 //图像，用户名，电话，邮箱，部门，职位，地址
			if(!TextUtils.isEmpty(userInfo.getHeaderUrl()))
			{
				finishedInfo=finishedInfo+1;
			}
			if(!TextUtils.isEmpty(userInfo.getEmpName()))
			{
				finishedInfo=finishedInfo+1;
			}
			
			if(!TextUtils.isEmpty(userInfo.getTelphone()))
			{
				finishedInfo=finishedInfo+1;
			}
			if(!TextUtils.isEmpty(userInfo.getEmail()))
			{
				finishedInfo=finishedInfo+1;
			}
			if(!TextUtils.isEmpty(userInfo.getDptCode()))
			{
				finishedInfo=finishedInfo+1;
			}
			if(!TextUtils.isEmpty(userInfo.getDuty()))
			{
				finishedInfo=finishedInfo+1;
			}
			if(!TextUtils.isEmpty(userInfo.getConsigneeAddress()))
			{
				finishedInfo=finishedInfo+1;
			}
			// All seven filled shows the edit label. Otherwise the share is truncated to a whole
			// percent: 5 of 7 gives 71.43 and shows "完善资料71%", and none filled shows "完善资料0%".
			if(finishedInfo==totalInfo)
			{
				personNameEditText.setText("编辑资料");
			}
			else
			{
				finishedInfo=finishedInfo/totalInfo;
				finishedInfo=finishedInfo*100;
				int finishedPersent=(int)finishedInfo;
				String finishedPersentString=String.valueOf(finishedPersent);
				String finishedPersentStringPlus="";
				finishedPersentStringPlus=finishedPersentString+"%";
				personNameEditText.setText("完善资料"+finishedPersentStringPlus);
			}
		}
	}

	Handler handler = new PersonalCenterHandler(this);

	private void requestUserData()
	{
		JSONObject msg = new JSONObject();
		try {
			msg.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The current account is sent as the deviceId parameter; the reply arrives later through
		// PersonalCenterResponseHandler, which is bound to this activity.
		RequestParams params = new RequestParams("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
		SOSApplication.getAppManager().request(PersonalCenterActivity.this, ApiUrls.getIntegralInfoUrl(), params,
				new PersonalCenterResponseHandler(PersonalCenterActivity.this));
	}

	/**
	 * Called with the raw reply body. Starting from the stored summary means any field the reply
	 * lacks keeps its stored value; the summary is saved and redrawn even when result is not "0"
	 * or parsing fails.
	 */
	final void handleIntegralResponse(String body) {
		Logger.info("PersonalCenterActivity", body);
		stats = IntegralHelper.getOrCreateIntegral(this);
		try {
			String result = "";
			String desc = "";
			JSONObject jObject = new JSONObject(body);
			if (jObject.has("result")) {
				result = jObject.get("result").toString();
			}
			if (jObject.has("desc")) {
				desc = jObject.get("desc").toString();
			}

			// Only result "0" applies the data; a missing or non-object "data" makes getJSONObject
			// throw, and the catch skips straight to saving the stored values.
			if ("0".equals(result)) {
					if (jObject.getJSONObject("data") != null) {

						JSONObject dataJson = jObject.getJSONObject("data");
						if (dataJson.has("integral")) {
							// getInt also accepts numeric strings, so "120" and 120 both set 120
							// points.
							int integral = Integer.parseInt(dataJson.getInt("integral") + "");
							stats.setIntegralCount(integral);
						}
						// integral is read before integralLevel, so the need-count uses the new
						// points. If totalExpForLevel(level + 1) is 500 and the points are 420,
						// then 80 is stored; with 620 points the result -120 is stored as 0.
						if (dataJson.has("integralLevel")) {
							stats.setLevel(Integer.parseInt(dataJson.getInt("integralLevel") + ""));
							//设置NextLevelNeedIntegralCount，即升到下一级还需要的积分数
							int hasC = RankLevel.totalExpForLevel(stats.getLevel() + 1) - stats.getIntegralCount();
							stats.setNextLevelNeedIntegralCount(hasC<0?0:hasC);// 当超出最后一级时，积分为负，将积分置为0。
						}
						if (dataJson.has("conDay")) {
							int continuousUse = Integer.parseInt(dataJson.getInt("conDay") + "");
							stats.setContinuousUse(continuousUse);
						}
						if (dataJson.has("useDay")) {
							int accumulativeUse = Integer.parseInt(dataJson.getInt("useDay") + "");
							stats.setAccumulativeUse(accumulativeUse);
						}
						if (dataJson.has("overTaskNum")) {
							int completedTaskSum = Integer.parseInt(dataJson.getInt("overTaskNum") + "");
							stats.setCompletedTaskSum(completedTaskSum);
						}
						if(dataJson.has("rankNum")){
							// rankNum is kept as text in remark and shown by refreshProfile as
							// "本月第N名" for types other than one, four and five.
							String remark = dataJson.getInt("rankNum") + "";
							stats.setRemark(remark);
						}

					}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Saved whether or not the data applied, so the stored summary always matches what the
		// page shows next.
		new RewardSummaryDao(this).saveRewardSummary(stats);

		//请求完成刷新页面
		refreshProfile();

	}

	final void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId())
		{
		case R.id. 	go_back:{
			UserTrackLogger.logButtonClick("fh");
			this.finish();
			break;
		}
		case R.id.achievement:
			UserTrackLogger.logButtonClick("wdcj");
			intent = new Intent(PersonalCenterActivity.this, AchievementActivity.class);
			startActivity(intent);
			break;
		case R.id.person_level:
			UserTrackLogger.logButtonClick("dj");
			intent = new Intent(PersonalCenterActivity.this,
					MyLevelActivity.class);
			startActivity(intent);
			break;
		case R.id.rank:
			UserTrackLogger.logButtonClick("jx");
			intent = new Intent(PersonalCenterActivity.this,
					MyRankActivity.class);
			startActivity(intent);
			break;
		case R.id.person_integral:
			UserTrackLogger.logButtonClick("jf");
			intent = new Intent(PersonalCenterActivity.this,
					MyIntegralActivity.class);
			startActivity(intent);
			break;
		case R.id.person_info:
			UserTrackLogger.logButtonClick("bjzl");
			intent = new Intent(PersonalCenterActivity.this,
					PersonInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.integralTaskLayout:
			UserTrackLogger.logButtonClick("jfrw");
			intent = new Intent(this, TodayTaskRewardActivity.class);
			startActivity(intent);
			break;
		case R.id.honorLayout:
			UserTrackLogger.logButtonClick("ryzs");
			intent = new Intent(this, HonorCredentialsActivity.class);
			startActivity(intent);
			break;
		case R.id.integralMallLayout:
			UserTrackLogger.logButtonClick("jfsc");
			intent = new Intent(this, IntegralMallActivity.class);
			startActivity(intent);
			break;
		case R.id.settingLayout:
			UserTrackLogger.logButtonClick("sz");
			intent = new Intent(this, SelfInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.person_Layout:
			UserTrackLogger.logButtonClick("bjzl");
			intent = new Intent(this, PersonInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.changeExperience:
			UserTrackLogger.logButtonClick("qhtyb");
			intent = new Intent(this, ExperienceStartPage.class);
			startActivity(intent);
			break;
		case R.id.info_buy_official_version:
			UserTrackLogger.logButtonClick("zxgm");
			intent = new Intent(this, PurchaseActivity.class);
		    startActivity(intent);
			break;
		case R.id.experienceStationLayout:
			UserTrackLogger.logButtonClick("hqtyz");
			intent = new Intent(this, ExperienceStationActivity.class);
			startActivity(intent);
			break;
		case R.id.invitefriendLayout:
			UserTrackLogger.logButtonClick("yqpyty");
			intent = new Intent(this, InviteFriend.class);
			startActivity(intent);
			break;
		}
	}
}
