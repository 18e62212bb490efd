/*
 * Shows attendance and visit reminder notifications when started with a reminder flag in the
 * extras. onStartCommand is overridden without calling the IntentService version, so
 * onHandleIntent never receives these intents and the work runs on the calling thread. Each flag
 * goes to a sender that checks for a working day through DateUtils2 and builds reminder data
 * through RemindDataFactory. The sender then calls sendAlarm, which posts a notification that
 * opens MainFragmentActivity and may play a sound.
 */
package com.talnodex.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.talnodex.DataCenter.remind.RemindDataFactory;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.userdefined.pushreceiver.AlertPlayer;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;

import java.util.Calendar;

public class PerformRemindDataService extends IntentService {

	/**
	 * Values read by sendAlarm to choose the notification texts. The attendance-out reminder
	 * reuses ATTENDANCE_REMIND, and both the visit-not-complete and tomorrow-no-plan reminders
	 * show the visit texts.
	 */
	private static final int ATTENDANCE_REMIND = 0, VISIT_REMIND = 1;
	private static final int VISIT_TOMORROW_NO_PLAN_REMIND = 2;
	
	public PerformRemindDataService() {
		super("PerformRemindDataService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Needs a non-null intent and a non-zero user type; a flag that matches none of the
		// branches does nothing.
		if(null != intent && ApiUrls.isUserTypeNotZero()){
			final String remindIntent = intent.getStringExtra("remind_alarm_service_intent");
			if(remindIntent.equals("visit_attended_flag")){//出勤提醒
				Logger.info("AlarmTools", "send alarm attendance");
				// getLocationTag runs before every sender except the visit-not-complete one.
				DateUtils2.getLocationTag(this);
				sendAttendanceRemind();
			}else if (remindIntent.equals("attendance_out_flag")){//收工提醒
				Logger.info("AlarmTools", "send alarm attendance_out");
				DateUtils2.getLocationTag(this);
				sendAttendanceOutRemind();
			} else if(remindIntent.equals("visit_not_complete_flag")){//拜访未完成提醒
				Logger.info("AlarmTools", "send alarm visit_not_complete");
				sendVisitNotComplete();
			} else if(remindIntent.equals("visit_flag")){//拜访提醒
				Logger.info("AlarmTools", "send alarm visit");
				DateUtils2.getLocationTag(this);
				sendVisitRemind();
			} else if(remindIntent.equals("visit_no_tomorrow_flag")){//明天无拜访计划提醒
				Logger.info("AlarmTools", "send alarm visit_no_tomorrow_plan");
				DateUtils2.getLocationTag(this);
				sendVisitTomorrowNoPlanRemind();
			} else if(remindIntent.equals("common_flag")){//普通的提醒
				Logger.info("AlarmTools", "send alarm common_flag");
				DateUtils2.getLocationTag(this);
				// The common flag sends both the attendance and the visit reminder, so sendAlarm
				// can run twice in one start.
				sendAttendanceRemind();
				sendVisitRemind();
			}
		}
		// START_NOT_STICKY means the system does not restart this service after killing it unless
		// new starts are pending.
		return Service.START_NOT_STICKY;
	}

	private void sendAttendanceRemind(){
		if(DateUtils2.isWorkingToday(this)){//出勤提醒
			RemindDataFactory.createAttendRemind();
			sendAlarm(ATTENDANCE_REMIND);
		}
	}
	
	private void sendAttendanceOutRemind(){
		if(DateUtils2.isWorkingToday(this)){//收工提醒
			RemindDataFactory.createAttendOutRemind();
			sendAlarm(ATTENDANCE_REMIND);
		}
	}
	
	private void sendVisitRemind(){
		if(DateUtils2.isWorkingToday(this)){//生成拜访提醒数据
			RemindDataFactory.refreshVisitRemind();
			sendAlarm(VISIT_REMIND);
		}
	}
	
	/**
	 * Adds one day to the current calendar, so only whether tomorrow is a working day matters
	 * here, not today.
	 */
	private void sendVisitTomorrowNoPlanRemind(){//拜访提醒，检查明天
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		if (DateUtils2.isWorkingOn(this, calendar)) {
			RemindDataFactory.refreshTomorrowPlanRemind();
			sendAlarm(VISIT_TOMORROW_NO_PLAN_REMIND);
		}
	}
	
	private void sendVisitNotComplete(){//拜访未完成提醒
		// Sends only when createVisitNotCompleteRemind reports that it created a reminder; no
		// working-day check is made.
		if(RemindDataFactory.createVisitNotCompleteRemind()){
			sendAlarm(VISIT_REMIND);
		}
	}
	
	@Override
	public void onDestroy() {
		Log.i("Tests", "PerformRemindDataService onDestroy...");
		super.onDestroy();
	}
	
	private void sendAlarm(int remindType){
        boolean isSecretary = PreferenceHelper.isImSecBlockMsg();
		String title = "";
		String ticket = "";
		String text = "";
		switch(remindType){
		case ATTENDANCE_REMIND:
			title = "小秘书提醒啦";
			ticket = "考勤提醒";
			text = "您有一条考勤提醒";
			break;
		case VISIT_REMIND:
			title = "小秘书提醒啦";
			ticket = "拜访提醒";
			text = "您有一条拜访提醒";
			break;
		case VISIT_TOMORROW_NO_PLAN_REMIND:
			title = "小秘书提醒啦";
			ticket = "拜访提醒";
			text = "您有一条拜访提醒";
			break;
		}
		Intent jumpIntent = new Intent();
		jumpIntent.setClass(getApplicationContext(), MainFragmentActivity.class);
		jumpIntent.putExtra("CREATE_FROM_NOTIFICATION", true);
		// Request code 0 with FLAG_ONE_SHOT makes the pending intent usable only once; the
		// CREATE_FROM_NOTIFICATION extra marks a launch from the notification.
		PendingIntent jumpPendIntent = PendingIntent.getActivity(getApplicationContext(), 0, jumpIntent, PendingIntent.FLAG_ONE_SHOT);
		int iconRes = R.drawable.ic_launcher;
		// Every reminder type passes the same id, 1000.
		int notificationId = 1000;
		DensityUtil.showNotification(SOSApplication.getAppContext(), title, ticket, text, jumpPendIntent, iconRes, notificationId);
		// isImSecBlockMsg returning true suppresses only the sound; the notification is still
		// shown.
		if(!isSecretary){//未屏蔽时播放提醒铃声
			AlertPlayer.getInstance(this).play();
		}
	}
}
