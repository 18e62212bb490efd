package com.talnodex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

/**
 * A service that does its work every getTimeInterval() seconds. Each start runs execute on a
 * worker thread when needDoWork() agrees and the interval has passed since the last run (kept in
 * the prefs "TimedService" under "<class>_lastRequestTime"), then an alarm starts it again with
 * the same intent. A daemon service stays alive between runs; any other stops after each run.
 */
public abstract class TimedService extends Service {

	private static final String PREFS = "TimedService";

	private HandlerThread thread;
	private TimedServiceHandler handler;
	private boolean daemonService;
	private boolean redelivery = true;
	private boolean strict = true;

	/**
	 * The work of one run, on the worker thread.
	 */
	public abstract void execute(Intent intent);

	/**
	 * Seconds between two runs.
	 */
	public abstract long getTimeInterval();

	public boolean needDoWork() {
		return true;
	}

	/**
	 * Called when stopTimedService ends the timer.
	 */
	public void onStop() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread(getClass().getSimpleName());
		thread.start();
		handler = new TimedServiceHandler(thread.getLooper(), this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			intent = new Intent(this, getClass());
		}
		long now = System.currentTimeMillis();
		long interval = getTimeInterval() * 1000L;
		SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = getClass().getName() + "_lastRequestTime";
		long last = prefs.getLong(key, 0L);
		boolean due = now - last >= interval || now < last;
		// The next run is set before any work goes to the worker, whose run may end the timer.
		schedule(intent, (due ? now : last) + interval);
		if (due) {
			last = now;
			prefs.edit().putLong(key, last).commit();
			if (needDoWork()) {
				Message msg = handler.obtainMessage();
				msg.obj = intent;
				msg.arg1 = startId;
				handler.sendMessage(msg);
			} else if (!daemonService) {
				stopSelf(startId);
			}
		} else if (!daemonService) {
			stopSelf(startId);
		}
		return redelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	private void schedule(Intent intent, long triggerAt) {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent next = new Intent(intent);
		next.setClass(this, getClass());
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, next,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Exact alarms need the system's permission from Android 12 on; without it the time is
		// kept loosely.
		if (strict && (Build.VERSION.SDK_INT < 31 || am.canScheduleExactAlarms())) {
			am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
		}
	}

	/**
	 * Cancels the alarm of the given timed service and stops it.
	 */
	public static void stopTimedService(Context context, Class<? extends TimedService> cls) {
		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, cls),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(pendingIntent);
		context.stopService(new Intent(context, cls));
	}

	/**
	 * Ends the timer of this service: no further run is scheduled.
	 */
	public void stopTimedService() {
		stopTimedService(this, getClass());
		onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		thread.quit();
	}

	public boolean isDaemonService() {
		return daemonService;
	}

	public void setDeamonService(boolean daemonService) {
		this.daemonService = daemonService;
	}

	public void setIntentRedelivery(boolean redelivery) {
		this.redelivery = redelivery;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}
}
