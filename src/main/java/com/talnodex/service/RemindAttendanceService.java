/*
 * Keeps one pending alarm that restarts this service with the reminder action. Each time it fires,
 * the service posts a notification and plays an alert if today is a work day and the matching
 * check-in or check-out is not recorded, then schedules the next alarm. Work hours and the weekday
 * mask come from location config type 1. The reminder offsets in minutes come from preferences.
 * Without session preferences, the alarm is cancelled instead.
 */
package com.talnodex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import com.base.util.CalendarIntWeek;
import com.talnodex.activity.AttendanceManageActivity;
import com.talnodex.customer.AttendanceManager;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.userdefined.pushreceiver.AlertPlayer;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.PreferenceHelper;
import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;

import java.util.Calendar;
import java.util.Date;

public class RemindAttendanceService extends Service {

	public static final String TAG = "RemindAttendanceService";

	private AttendanceManager mAttendanceHandler;
	private Context mContext;
	private LocationConfig2 locationConfigEntity;
	/**
	 * Lead time before the start of work, in milliseconds, converted from the
	 * attendance_goto_work_time preference in minutes.
	 */
	private long goTointerval;
	/**
	 * Lag time after the end of work, in milliseconds, converted from the
	 * attendance_gooff_work_time preference in minutes.
	 */
	private long goOffinterval;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this.getApplicationContext();
		mAttendanceHandler = new AttendanceManager(mContext);
		// The loaded config may be null. isWorkDay and checkTime load it again when it is.
		locationConfigEntity = (LocationConfig2) LocationConfigLoader.loadConfig(mContext, 1);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (PreferenceHelper.getSessionPrefs() != null) {
			if (intent != null) {
				Logger.info(TAG, "onStartCommand getAction: " + intent.getAction());
				// The set action reschedules when the remind extra is true. When it is false or
				// absent, the alarm is cancelled.
				if (intent.getAction().equals("com.talnodex.SET_REMIND_ATTENDANCE_ACTION")) {
					if (intent.getBooleanExtra("remind", false)) {
						checkTime();
					} else {
						cancelAlarmManager();
					}
				} else if (intent.getAction().equals("com.talnodex.REMIND_ATTENDANCE_ACTION")) {// 由考勤时间设定的AlarmManager发送过来
					boolean attendanced = false;
					// Type 0 means check-in and 1 means check-out, matching setAlarmManager. Any
					// other value leaves attendanced false, so the reminder can still show.
					if (0 == intent.getIntExtra("attendanceType", -1)) {
						attendanced = mAttendanceHandler != null && mAttendanceHandler.findAttendanceByType(TimeUtils.todayStartMillis(), 0) != null;
					} else if (1 == intent.getIntExtra("attendanceType", -1)) {
						attendanced = mAttendanceHandler != null && mAttendanceHandler.findAttendanceByType(TimeUtils.todayStartMillis(), 1) != null;
					}
					if (isWorkDay() && !attendanced) {// 当天为工作日且本次操作尚未考勤，通知栏提醒
						String title = intent.getStringExtra("title");
						Intent targetIntent = new Intent(mContext, AttendanceManageActivity.class);
						// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent that
						// opens AttendanceManageActivity for every notification.
						PendingIntent clickPI = PendingIntent.getActivity(mContext, 1, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						DensityUtil.showNotification(mContext, "您有考勤的提醒", "考勤提醒", title, clickPI, R.drawable.ic_launcher, -1);
						AlertPlayer.getInstance(mContext).alert();
					}
					// The next alarm is scheduled whether or not a notification was shown, so
					// reminders keep chaining while the work time parses.
					checkTime();
				}
			} else {
				// intent为空时按保存的提醒开关状态设置
				Logger.info(TAG, "intent is null");
				if (PreferenceHelper.getInstance(mContext).getBoolean("need_to_remind_attandence_boolean")) {
					checkTime();
				} else {
					cancelAlarmManager();
				}
			}

		} else {
			cancelAlarmManager();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * This method is used to judge whether today is a work day
	 */
	public boolean isWorkDay() {
		boolean isWorkDay = false;
		if (locationConfigEntity == null) {
			locationConfigEntity = (LocationConfig2) LocationConfigLoader.loadConfig(mContext, 1);
		}
		try {
			// 按位表示每周的工作日
			int weekSetting = locationConfigEntity.getWeek();
			int weekDay = CalendarIntWeek.getWeekDay(new Date());
			// Bit weekDay-1 of the mask marks that day. For example, weekDay 3 tests 1<<2 = 4, so
			// a mask of 31 makes days 1 to 5 work days.
			int settingDay = weekSetting & (1 << (weekDay - 1));
			isWorkDay = settingDay != 0;
		} catch (Exception e) {
			Log.i("Test", "split work time exception: " + Log.getStackTraceString(e));
		}
		return isWorkDay;
	}

	private void checkTime() {
		if (locationConfigEntity == null) {
			locationConfigEntity = (LocationConfig2) LocationConfigLoader.loadConfig(this, 1);
		}
		int hour;
		int minute;
		int second;
		int offHour;
		int offMinute;
		int offSecond;
		String workTime = locationConfigEntity.getWorkTime();
		// workTime must be exactly 17 characters: start and end times as two-digit hour, minute
		// and second fields at fixed offsets, with one separator character between fields, such as
		// 09:00:00-18:00:00. Any other length schedules nothing.
		if (workTime.length() == 17) {
			String goToHour = workTime.substring(0, 2);
			String goToMinute = workTime.substring(3, 5);
			String goToSecond = workTime.substring(6, 8);
			String goOffHour = workTime.substring(9, 11);
			String goOffMinute = workTime.substring(12, 14);
			String goOffSecond = workTime.substring(15, 17);
			// 解析为时分秒值
			Calendar goToTime = Calendar.getInstance();
			hour = Integer.parseInt(goToHour);
			goToTime.set(Calendar.HOUR_OF_DAY, hour);
			minute = Integer.parseInt(goToMinute);
			goToTime.set(Calendar.MINUTE, minute);
			second = Integer.parseInt(goToSecond);
			goToTime.set(Calendar.MILLISECOND, second);
			Calendar goOffTime = Calendar.getInstance();
			offHour = Integer.parseInt(goOffHour);
			goOffTime.set(Calendar.HOUR_OF_DAY, offHour);
			offMinute = Integer.parseInt(goOffMinute);
			goOffTime.set(Calendar.MINUTE, offMinute);
			offSecond = Integer.parseInt(goOffSecond);
			goOffTime.set(Calendar.MILLISECOND, offSecond);
			long currMillis = new Date().getTime();

			String goToWorkTime = PreferenceHelper.getInstance(mContext).getString("attendance_goto_work_time");
			// An empty preference counts as zero minutes of offset.
			if (goToWorkTime.equals("")) {
				goToWorkTime = "0";
			}
			goTointerval = Long.parseLong(goToWorkTime) * 60 * 1000;
			String goOffWorkTime = PreferenceHelper.getInstance(mContext).getString("attendance_gooff_work_time");
			if (goOffWorkTime.equals("")) {
				goOffWorkTime = "0";
			}
			goOffinterval = Long.parseLong(goOffWorkTime) * 60 * 1000;
			// Example: start 09:00 with a 10-minute lead, end 18:00 with a 5-minute lag. At 08:00
			// the alarm is a check-in 50 minutes ahead. Between 08:50 and 18:05 it is a check-out
			// at 18:05. From 18:05 on it targets 08:50 tomorrow.
			if (currMillis < goToTime.getTimeInMillis() - goTointerval) {// 距离早上签到时间尚未到
				setAlarmManager(goToTime.getTimeInMillis() - goTointerval - currMillis, true);
			} else if (currMillis >= goOffTime.getTimeInMillis() + goOffinterval) {// 今天已经过了签退时间
				// DAY_IN_MILLIS moves today's start time to the same time tomorrow.
				setAlarmManager(goToTime.getTimeInMillis() + DateUtils.DAY_IN_MILLIS - goTointerval - currMillis, true);
			} else {
				setAlarmManager(goOffTime.getTimeInMillis() + goOffinterval - currMillis, false);
			}
		}
	}

	/**
	 * setAlarmManager
	 * 
	 * @param elapsedMillis
	 *            以当前时刻之后的ms为准
	 * @param isSigninOperation
	 *            是否签到操作,true:签到操作;false:非签到操作(即签退操作)
	 */
	private void setAlarmManager(long elapsedMillis, boolean isSigninOperation) {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.talnodex.REMIND_ATTENDANCE_ACTION");
		// A service intent must name its package, or the alarm cannot start the service.
		intent.setPackage(getPackageName());
		if (isSigninOperation) {
			intent.putExtra("attendanceType", 0);
			intent.putExtra("title", "您应该上班签到了，别忘记哦");
		} else {
			intent.putExtra("attendanceType", 1);
			intent.putExtra("title", "您应该下班签退了，别忘记哦");
		}
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new alarm
		// replaces the previous one and updates its extras.
		PendingIntent pIntent = PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The delay is added to elapsedRealtime, so changes to the wall clock do not move the
		// alarm. The WAKEUP type wakes the device.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + elapsedMillis, pIntent);
	}

	/**
	 * 取消AlarmManager的设置
	 */
	private void cancelAlarmManager() {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.talnodex.REMIND_ATTENDANCE_ACTION");
		intent.setPackage(getPackageName());
		// Must use the same action, package and request code 1 as setAlarmManager, or the cancel
		// matches nothing.
		PendingIntent pi = PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}

}
