/*
 * Switches chat notification sound and vibration on or off around a daily no-disturb window whose
 * HH:mm start and end times come from preferences. onStartCommand requires a non-zero user type
 * and session prefs; if either is missing, it cancels the pending alarm. A start with no intent or
 * an unlisted action applies the current state through dealDistrub, then arms a one-shot alarm for
 * the next window edge through setStartInterval. That alarm restarts this service with an unlisted
 * action, so each firing re-applies the state and re-arms. The END action only cancels, and the
 * START action only re-arms.
 */
package com.talnodex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.util.Date;

/**
 * 设置某个时间自动开关推送
 */

public class AutoDistrubService extends Service {
	public static final String TAG = "AutoDistrubService";
	/**
	 * Application context, set in onCreate and used for every preference read.
	 */
	private Context mContext;
	/**
	 * Delay in milliseconds to the next window edge, as last computed by setStartInterval.
	 */
	private long interval;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this.getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(ApiUrls.isUserTypeNotZero())
		{
			if(PreferenceHelper.getSessionPrefs() != null) {
				if (intent != null) {
					Logger.info(TAG, "onStartCommand getAction: " + intent.getAction());
					// The alarm set in startTimedService carries a third action, so it lands in
					// the final else and both applies the state and reschedules.
					if (intent.getAction().equals("com.talnodex.END_DISTURB_SERVICE_ACTION")) {
						stopTimedService();
					} else if (intent.getAction().equals("com.talnodex.START_DISTURB_SERVICE_ACTION")) {
						setStartInterval();
					} else {
						//启动 定时器
						dealDistrub();
						setStartInterval();
					}
				} else {
					Logger.info(TAG, "intent is null");
					//启动 定时器
					dealDistrub();
					setStartInterval();
				}
			}
			else
			{
				stopTimedService();
			}
		}
		else
		{
			stopTimedService();
		}

		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Turns sound on outside the no-disturb window and off inside it. With start 22:00, end 08:00
	 * and now 08:01, sound is turned on. At 23:00 or 03:00 it is turned off. Equal start and end
	 * times turn it off.
	 */
	private void dealDistrub(){
		long now = new Date().getTime();
		String nowDay = TimeUtils.formatMillis(now, "yyyy-MM-dd");
		String startDistrubTime = PreferenceHelper.getInstance(mContext).getString("NO_DISTURB_START_TIME");
		String endDistrubTime = PreferenceHelper.getInstance(mContext).getString("NO_DISTURB_END_TIME");
		// Both times are pinned to today's date, so a window that crosses midnight is recognised
		// by comparing start with end, not by dates.
		long startDistrub = TimeUtils.parseToMillis(nowDay + " " + startDistrubTime, "yyyy-MM-dd HH:mm");
		long endDistrub = TimeUtils.parseToMillis(nowDay + " " + endDistrubTime, "yyyy-MM-dd HH:mm");
		// When start is after end, the window crosses midnight and sound is on only from end up to
		// start; otherwise sound is on before start or from end onward.
		if (startDistrub > endDistrub ? (now < startDistrub && now >= endDistrub)
				: (startDistrub < endDistrub && (now < startDistrub || now >= endDistrub))) {
			Logger.info(TAG, "setIMDistrub true");
			setIMDistrub(true);
		} else {
			Logger.info(TAG, "setIMDistrub false");
			setIMDistrub(false);
		}
	}

	private void setIMDistrub(boolean my) {
		EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
		chatOptions.setNotifyBySoundAndVibrate(my);
		EMChatManager.getInstance().setChatOptions(chatOptions);
		// The same flag is also written to the helper model's sound and vibrate settings, keeping
		// them in step with the chat options.
		HXSDKHelper.getInstance().getModel().setSettingMsgSound(my);
		HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(my);
	}

	private void setStartInterval() {
		long now = new Date().getTime();
		String nowDay = TimeUtils.formatMillis(now, "yyyy-MM-dd");
		String startDistrubTime = PreferenceHelper.getInstance(mContext).getString("NO_DISTURB_START_TIME");
		String endDistrubTime = PreferenceHelper.getInstance(mContext).getString("NO_DISTURB_END_TIME");
		long startDistrub = TimeUtils.parseToMillis(nowDay + " " + startDistrubTime, "yyyy-MM-dd HH:mm");
		long endDistrub = TimeUtils.parseToMillis(nowDay + " " + endDistrubTime, "yyyy-MM-dd HH:mm");
		// Each branch gives the delay to the next edge. With start 22:00 and end 08:00, at 23:00
		// the delay is 86400000 minus 15h, which is 9h and fires at 08:00. At 12:00 the delay is
		// 10h to 22:00, and at 03:00 it is 5h to 08:00.
		if (startDistrub > endDistrub) {
			if (now >= startDistrub) {
				interval = 86400000L - (now - endDistrub);
			} else if (now < startDistrub && now > endDistrub) {
				interval = startDistrub - now;
			}else {
				interval = endDistrub - now;
			}
		} else if (startDistrub == endDistrub) {
			// Equal times leave no window, so the alarm is cancelled and the service stops itself.
			interval = 0;
			stopTimedService();
			stopSelf();
		}else {
			// With start 12:00 and end 14:00, at 15:00 the delay is 86400000 minus 3h, which is
			// 21h and lands at 12:00 the next day.
			if (now >= endDistrub) {
				interval = 86400000L - (now - startDistrub);
			} else if (now < endDistrub && now > startDistrub) {
				interval = endDistrub - now;
			}else {
				interval = startDistrub - now;
			}
		}
		Logger.info(TAG, "setStartInterval interval: " + interval);
		// A zero or negative delay (equal times, or now exactly on a boundary) sets no alarm.
		if(interval > 0)
			startTimedService(interval);
	}
	
	private void startTimedService(long interval){
		Logger.info(TAG, "startTimedService delay: " + interval);
		AlarmManager am =(AlarmManager)getSystemService(ALARM_SERVICE);
		Intent service =new Intent(this, getClass());
		service.setAction("com.talnodex.DISTURB_SERVICE_ACTION");
		// Request code 1 with this explicit intent and action identifies the one alarm.
		// FLAG_UPDATE_CURRENT reuses the same PendingIntent, so setting the alarm again replaces
		// any earlier pending one.
		PendingIntent pendingIntent = PendingIntent.getService(this, 1, service,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device, so a later wall-clock
		// change does not move the alarm, although the delay was computed from wall-clock times.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pendingIntent);
	}
	
	/**
	 * Cancels the alarm of startTimedService: the same explicit intent, action and request code 1.
	 */
	private void stopTimedService(){
		Logger.info(TAG, "stopTimedService");
		AlarmManager am =(AlarmManager)getSystemService(ALARM_SERVICE);
		Intent service =new Intent(this, getClass());
		service.setAction("com.talnodex.DISTURB_SERVICE_ACTION");
		PendingIntent pendingIntent = PendingIntent.getService(this, 1, service,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pendingIntent);
	}
}
