/*
 * Shows today's reward tasks, marks finished ones with a check icon, and reorders the task rows so
 * unfinished tasks come before finished ones. When ApiUrls.isUserTypeOneFourFive() is true,
 * statuses come from today's locally stored reward records; otherwise an async request is sent
 * with a TodayTaskRewardResponseHandler, and parseTaskResponse reads the JSON reply. Both paths
 * call updateTaskView and fill taskStatusMap, which onClick reads to pass a t_status to the task
 * detail screen. Both paths also count completions into completedCount, which saveIntegral
 * persists. Each path calls layoutTaskItems once, guarded by containerBuilt.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.IntegralReward;
import com.talnodex.entity.IntegralRewardDao;
import com.talnodex.entity.RewardSummary;
import com.talnodex.entity.RewardSummaryDao;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.userdefined.upgrade.UpgradeService;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日任务奖励
 */
@NickName("jfrw")
public class TodayTaskRewardActivity extends UserTrackActivity implements
		View.OnClickListener {
	TodayTaskRewardFlags rewardRowA = new TodayTaskRewardFlags(this);
	TodayTaskRewardFlags rewardRowB = new TodayTaskRewardFlags(this);
	TodayTaskRewardFlags rewardRowC = new TodayTaskRewardFlags(this);
	TodayTaskRewardFlags rewardRowD = new TodayTaskRewardFlags(this);
	TodayTaskRewardFlags rewardRowE = new TodayTaskRewardFlags(this);

	private RelativeLayout visitCustomerLayout; // 拜访客户
	/** 任务列表 */
	private LinearLayout taskContianer;
	private RelativeLayout continuousUseDayLayout; // 连续使用天数
	private RelativeLayout completeTodayLayout; // 完成今日计划
	private RelativeLayout publishPersonInfoLayout; // 发布个人动态
	private RelativeLayout attendanceLayout; // 考勤
	private RelativeLayout updateNewVersionLayout; // 更新最新版本

	private TextView continuousUseDay; // 连续使用N天
	private TextView continuousUseIntegral; // 连续使用所获积分
	private TextView visitingCustomer; // 拜访客户
	private TextView todayPlan; // 完成今日计划
	private TextView publishPersonalDynamic; // 发布个人动态
	private TextView attendance; // 以勤签到
	private TextView updateNewVersion; // 更新最新版本
	private TextView integralRecord; // 积分纪录
	private TextView goBack; // 返回
	private TextView moreTask;// 更多任务
	private View dividerView;
	private int progress = 0;
	/**
	 * Stays -1 until layoutTaskItems sets it to 1. Both load paths test it before rebuilding, so
	 * the container is rebuilt at most once per activity instance. A second rebuild would strip
	 * the rows again and re-add finishedItems, which only grows.
	 */
	private int containerBuilt = -1; 

	float touchStartX = 0, touchStartY = 0;
	/**
	 * Maps a task code (3001–3006) to the t_status passed to the detail screen: 4 when the task is
	 * done, 1 when the server reports it not done. A code that was never loaded gives null on
	 * lookup.
	 */
	private HashMap<Integer, Integer> taskStatusMap = new HashMap<Integer, Integer>();
	/**
	 * Counts completed tasks and is written to the reward summary by saveIntegral. In the local
	 * path every reward record for today adds one, so two records of the same type count twice.
	 */
	private int completedCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before either load path, because both write to the text views and to
		// the taskItems holders it creates.
		setContentView(R.layout.activity_today_task_reward);
		// 初始化控件
		initView();
		// 请求日常任务状态接口
		if(ApiUrls.isUserTypeOneFourFive()){
			loadLocalRecords();
		}else{
			requestTaskStatus();
		}
	}
	
	/**
	 * Fetches the reward records whose date matches today in yyyy-MM-dd form. Each record's type
	 * is used as a task code and marked done with status 1, and the map entry becomes 4. Unlike
	 * the server path, this path saves the count and rebuilds the list even when there are no
	 * records.
	 */
	private void loadLocalRecords(){
		IntegralHelper.getOrCreateIntegral(this);
		
		IntegralRewardDao iRewards =  new IntegralRewardDao(this);
		List<IntegralReward> lIntegralRewards = iRewards.findRewardsByDate(TimeUtils.formatTimestamp(new Date().getTime(), "yyyy-MM-dd")); 
		
		if(lIntegralRewards!=null && lIntegralRewards.size()>0){
			for(IntegralReward i : lIntegralRewards){
				int task_code = i.getType();
				
				completedCount += 1;
				updateTaskView(task_code, 1);
				taskStatusMap.put(task_code, 4);
			}
		}
		saveIntegral();
		
		if(containerBuilt<0){
			layoutTaskItems();
		}
	}

	@Override
	protected void onDestroy() {
		// 销毁进度条
		super.onDestroy();
		// Dismisses the progress dialog that requestTaskStatus shows, in case the screen closes
		// before the reply arrives.
		DialogHelper.getInstance(this).dismiss();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		continuousUseDayLayout = (RelativeLayout) findViewById(R.id.continuous_use_day_layout);
		visitCustomerLayout = (RelativeLayout) findViewById(R.id.visit_customer_layout);
		completeTodayLayout = (RelativeLayout) findViewById(R.id.complete_today_layout);
		publishPersonInfoLayout = (RelativeLayout) findViewById(R.id.publish_person_info_layout);
		attendanceLayout = (RelativeLayout) findViewById(R.id.attendance_layout);
		updateNewVersionLayout = (RelativeLayout) findViewById(R.id.update_new_version_layout);
		// 更多
		moreTask = (TextView) findViewById(R.id.more_task);

		continuousUseDayLayout.setOnClickListener(this);
		visitCustomerLayout.setOnClickListener(this);
		completeTodayLayout.setOnClickListener(this);
		publishPersonInfoLayout.setOnClickListener(this);
		attendanceLayout.setOnClickListener(this);
		updateNewVersionLayout.setOnClickListener(this);
		
		integralRecord = (TextView) findViewById(R.id.integralRecord);
		integralRecord.setOnClickListener(this);
		goBack = (TextView) findViewById(R.id.go_back);
		goBack.setOnClickListener(this);

		continuousUseDay = (TextView) findViewById(R.id.continuous_use_day); 
		continuousUseIntegral = (TextView) findViewById(R.id.continuous_use_integral); 
		visitingCustomer = (TextView) findViewById(R.id.visiting_customer); 
		todayPlan = (TextView) findViewById(R.id.today_plan); 
		publishPersonalDynamic = (TextView) findViewById(R.id.publish_personal_dynamic); 
		attendance = (TextView) findViewById(R.id.attendance); 
		updateNewVersion = (TextView) findViewById(R.id.update_new_version); 

		taskContianer = (LinearLayout) findViewById(R.id.taskContianer);
		RewardSummary mIntegral = IntegralHelper.getOrCreateIntegral(this);
				
		// The continuous-use reward is 3 points per day, capped at 21. For example, 5 days gives
		// +15 and 9 days gives +21, while the label still reads "9/7天".
		continuousUseDay.setText("连续使用" + mIntegral.getContinuousUse() + "/7天");
		continuousUseIntegral.setText("+" + (mIntegral.getContinuousUse() <= 7 ? mIntegral.getContinuousUse() * 3 : 21));

		// Only the exact stored string "true" hides the upgrade task row, the more-task label and
		// its divider line. The default "false" keeps them visible.
		if("true".equals(PreferenceHelper.getDefaultString(UpgradeService.NOT_REQUIRED_UPGRADE_VERSION, "false"))){
			findViewById(R.id.more_task_divider_line).setVisibility(View.GONE);
			moreTask.setVisibility(View.GONE);
			updateNewVersionLayout.setVisibility(View.GONE);
		}
		// Wraps the container children at indices 2, 4, 6, 8 and 10 as task rows, so these indices
		// depend on the layout file's child order. Holder positions 0–4 are the indices
		// markTaskDone receives for task codes 3001–3005.
		taskItems.add(new TodayTaskRewardHolder(this, true, (RelativeLayout)(taskContianer.getChildAt(2))));
		taskItems.add(new TodayTaskRewardHolder(this, false, (RelativeLayout)(taskContianer.getChildAt(4))));
		taskItems.add(new TodayTaskRewardHolder(this, false, (RelativeLayout)(taskContianer.getChildAt(6))));
		taskItems.add(new TodayTaskRewardHolder(this, false, (RelativeLayout)(taskContianer.getChildAt(8))));
		taskItems.add(new TodayTaskRewardHolder(this, false, (RelativeLayout)(taskContianer.getChildAt(10))));
		dividerView = taskContianer.getChildAt(3);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each task row opens TaskDetailContUseActivity with a flag, a t_class of 1–6, the status
		// stored under code 3000 + t_class, and the points shown for that task.
		int vId = v.getId();
		if (vId == R.id.go_back) {// 返回
			UserTrackLogger.logButtonClick("fh");
			finish();
		} else if (vId == R.id.integralRecord) {// 积分纪录
			startActivity(new Intent(this, IntegralRecordActivity.class));
		} else if (vId == R.id.continuous_use_day_layout) {// 连续使用
			UserTrackLogger.logButtonClick("lxsy");
			intent = new Intent(this, TaskDetailContUseActivity.class);
			intent.putExtra("flag", "lxsy");
			intent.putExtra("t_class", 1);
			intent.putExtra("t_status", taskStatusMap.get(3001));
			RewardSummary mIntegral = IntegralHelper.getOrCreateIntegral(this);
			// Recomputes the same capped 3-points-per-day value shown in the header, so the detail
			// screen agrees with the list.
			intent.putExtra("integral", mIntegral.getContinuousUse() <= 7 ? mIntegral.getContinuousUse() * 3 : 21);
			startActivity(intent);
		} else if (vId == R.id.visit_customer_layout) {// 客户拜访
			UserTrackLogger.logButtonClick("khbf");
			intent = new Intent(this, TaskDetailContUseActivity.class);
			intent.putExtra("flag", "khbf");
			intent.putExtra("t_class", 2);
			intent.putExtra("t_status", taskStatusMap.get(3002));
			intent.putExtra("integral", 10);
			startActivity(intent);
		} else if (vId == R.id.complete_today_layout) {// 完成今日计划
			UserTrackLogger.logButtonClick("wcjrjh");
			intent = new Intent(this, TaskDetailContUseActivity.class);
			intent.putExtra("flag", "wcjrjh");
			intent.putExtra("t_class", 3);
			intent.putExtra("t_status", taskStatusMap.get(3003));
			intent.putExtra("integral", 20);
			startActivity(intent);
		} else if (vId == R.id.publish_person_info_layout) {// 发布个人动态
			UserTrackLogger.logButtonClick("fbgrdt");
			intent = new Intent(this, TaskDetailContUseActivity.class);
			intent.putExtra("flag", "fbgrdt");
			intent.putExtra("t_class", 4);
			intent.putExtra("t_status", taskStatusMap.get(3004));
			intent.putExtra("integral", 10);
			startActivity(intent);
		} else if (vId == R.id.attendance_layout) {// 考勤
			UserTrackLogger.logButtonClick("kq");
			intent = new Intent(this, TaskDetailContUseActivity.class);
			intent.putExtra("flag", "kq");
			intent.putExtra("t_class", 5);
			intent.putExtra("t_status", taskStatusMap.get(3005));
			intent.putExtra("integral", 10);
			startActivity(intent);
		} else if (vId == R.id.update_new_version_layout) {// 更新新版本
			UserTrackLogger.logButtonClick("gxbb");
			intent = new Intent(this, TaskDetailContUseActivity.class);
			intent.putExtra("flag", "gxbb");
			intent.putExtra("t_class", 6);
			intent.putExtra("t_status", taskStatusMap.get(3006));
			intent.putExtra("integral", 15);
			startActivity(intent);
		}
	}

	private void requestTaskStatus() {
		// The progress dialog is cancelable, so the user can dismiss it while the request is still
		// pending.
		DialogHelper.getInstance(this).showProgress(
				getResources().getString(R.string.log_in_show_progress_tips),
				"正在处理...");
		DialogHelper.getInstance(this).setCancelable(true);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient appManager = SOSApplication.getAppManager();
		// The server identifies the user by the current account stored in preferences, sent as the
		// deviceId parameter.
		RequestParams requestParams = new RequestParams("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));// 参数
		appManager.requestAsync(this, ApiUrls.getDailyTaskUrl(), requestParams, new TodayTaskRewardResponseHandler(this));
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new TodayTaskRewardHandler(this);

	/** 所有任务集合 */
	List<TodayTaskRewardHolder> taskItems = new ArrayList<TodayTaskRewardHolder>();
	/**
	 * Filled only by layoutTaskItems with holders already marked done, so their rows can be
	 * appended after the unfinished ones.
	 */
	List<TodayTaskRewardHolder> finishedItems = new ArrayList<TodayTaskRewardHolder>();
	
	/**
	 * 解析服务器返回的结果
	 */
	void parseTaskResponse(String responseString) {
		Logger.info("TodayTaskRewardActivity", responseString);
		boolean isEmptyReturn = TextUtils.isEmpty(responseString);
		try {
			String result = "";
			String desc = "";
			if (!isEmptyReturn) {
				JSONObject jsonObject = new JSONObject(responseString);
				if (jsonObject.has("result")) {
					result = jsonObject.get("result").toString();
				}
				if (jsonObject.has("desc")) {
					desc = jsonObject.get("desc").toString();
				}

				if ("0".equals(result)) {// 返回结果成功
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// The list is rebuilt only when the data array is non-empty, so an empty
					// success reply keeps the original row order.
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp = new JSONObject(jsonArray.get(i).toString());
							int task_code = temp.getInt("taskCode");
							int status = temp.getInt("status");

							if(status == 1){//记录完成任务数量
								completedCount += 1;
							}
							updateTaskView(task_code, status);
							taskStatusMap.put(task_code, status == 1 ? 4 : 1);
						}
						if(containerBuilt<0){
							layoutTaskItems();
						}
					}
				} else {
					showToast(desc);
				}
				// Runs for any reply that parses, including a failed result code. A JSONException,
				// such as a missing data array or a missing taskCode, jumps past this line and
				// nothing is saved.
				saveIntegral();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Stores the current completedCount in the reward summary object and writes the summary back
	 * through the DAO.
	 */
	private void saveIntegral(){
		RewardSummary mIntegral = IntegralHelper.getOrCreateIntegral(this);
		mIntegral.setCompletedTaskSum(completedCount);
		
		RewardSummaryDao iDao = new RewardSummaryDao(this);
		iDao.saveRewardSummary(mIntegral);
	}
	
	/**
	 * Only status 1 has any effect. Code 3006 gets the icon but has no holder, so its row is never
	 * moved by layoutTaskItems.
	 */
	private void updateTaskView(int task_code, int status){
		Drawable drawable = getResources().getDrawable(R.drawable.personal_task_finish);
		// setCompoundDrawables draws a drawable at its existing bounds, so the bounds are set to
		// the drawable's minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		if (task_code == 3001 && status == 1) {// 连续使用
			continuousUseDay.setCompoundDrawables(drawable, null, null, null);
			markTaskDone(0);
		} else if (task_code == 3002 && status == 1) {// 客户拜访
			visitingCustomer.setCompoundDrawables(drawable, null, null, null);
			markTaskDone(1);
		} else if (task_code == 3003 && status == 1) {// 完成今日计划
			todayPlan.setCompoundDrawables(drawable, null, null, null);
			markTaskDone(2);
		} else if (task_code == 3004 && status == 1) {// 发布个人动态
			publishPersonalDynamic.setCompoundDrawables(drawable, null, null, null);
			markTaskDone(3);
		} else if (task_code == 3005 && status == 1) {// 考勤
			attendance.setCompoundDrawables(drawable, null, null, null);
			markTaskDone(4);
		} else if (task_code == 3006 && status == 1) {// 更新新版本
			updateNewVersion.setCompoundDrawables(drawable, null, null, null);
		}
	}

	private void markTaskDone(int index){
		taskItems.get(index).enabled = true;
	}
	
	/**
	 * Removes every child after the first two, then re-adds the unfinished holder rows and the
	 * finished ones, each followed by a freshly inflated divider, and finally drops the trailing
	 * divider. Example: 11 children become 2 after 9 removals, grow to 12 after 5 rows and 5
	 * dividers, and end at 11.
	 */
	private void layoutTaskItems(){
		containerBuilt = 1;
		// 加载剩余项到容器
		int count = taskContianer.getChildCount();
		for(int i=0;i<count-2;i++){
			// Removing index 2 repeatedly shifts the next child into that slot, so count − 2
			// removals clear everything past index 1.
			taskContianer.removeViewAt(2);
		}
		for(TodayTaskRewardHolder item : taskItems){
			if(!item.enabled){
				taskContianer.addView(item.layout, taskContianer.getChildCount());
				RelativeLayout mOptDivide = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.line_view_item, null);
				taskContianer.addView(mOptDivide, taskContianer.getChildCount());
			}else{
				finishedItems.add(item);
			}
		}
		for(TodayTaskRewardHolder item : finishedItems){
			taskContianer.addView(item.layout, taskContianer.getChildCount());
			RelativeLayout mOptDivide = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.line_view_item, null);
			taskContianer.addView(mOptDivide, taskContianer.getChildCount());
		}
		taskContianer.removeViewAt(taskContianer.getChildCount()-1);
	}
	
	final void showToast(String text) {
		Toast.makeText(TodayTaskRewardActivity.this, text, Toast.LENGTH_LONG).show();
	}
}
