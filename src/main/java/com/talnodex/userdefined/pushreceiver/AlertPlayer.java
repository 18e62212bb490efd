package com.talnodex.userdefined.pushreceiver;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.talnodex.log.Logger;

/**
 * 提醒铃声：play 播放系统通知铃声，alert 铃声加震动
 */
public class AlertPlayer {
	private static AlertPlayer instance;
	private Context context;

	private AlertPlayer(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AlertPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AlertPlayer(context);
		}
		return instance;
	}

	public void play() {
		try {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
			if (ringtone != null) {
				ringtone.play();
			}
		} catch (Exception e) {
			Logger.error("AlertPlayer", "play notification sound failed: " + e);
		}
	}

	public void alert() {
		play();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(new long[] { 0, 300, 200, 300 }, -1);
		}
	}
}
