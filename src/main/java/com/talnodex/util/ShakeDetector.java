/*
 * Turns accelerometer events into a shake callback. Each event's vector magnitude is compared with
 * the previous one, and the change is added to a sum that decays over time. When that sum reaches
 * 5 three times within 500 ms of the first hit, the device vibrates for 500 ms, a click is logged
 * and the subclass's onShake runs. Subclasses supply onShake and isShakeEnabled.
 */
package com.talnodex.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;
import android.util.Log;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 获取实时的加速度值 
 * <p/> 
 *         android.hardware.SensorEventListener 
 *         摇晃处理：通过传过来的加速度原始值判断当前晃动情况
 */
public abstract class ShakeDetector implements SensorEventListener {
	
	private static final String TAG = ShakeDetector.class.getSimpleName();
	
	/**
	 * 默认的最小加速度
	 */
	private static final float DEFAULT_MIN_ACCELERATION = 5.0F;

	/**
	 * 重力加速度
	 */
	private static final float GRAVITY = 9.80665F;

	/**
	 * 加速度衰减系数
	 */
	private static final float ATTENUANT = 0.9F;

	/**
	 * 摇一摇检测时间周期
	 */
	private static final int ALLOTTED_TIME = 500;

	/**
	 * 摇一摇检测最小时间间隔
	 */
	private static final int DETECT_MIN_SPACE = 1000;

	/**
	 * 快速摇一摇次数
	 */
	private static final int FAST_DETECT_COUNT = 3;

	/**
	 * 第一次摇一摇时间
	 */
	private long firstShakeTime;

	/**
	 * 前一次摇动事件时间
	 */
	private static long lastShakeTime;

	/**
	 * 累计摇动次数
	 */
	private int shakeCount;

	/**
	 * 上个时刻加速度
	 */
	float lastMagnitude;

	/**
	 * 平滑加速度值
	 */
	float filteredAcceleration;

	private float[] lastValues = new float[3];

	private Vibrator vibrator;


	public ShakeDetector(Context context) {
		this.vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

		this.filteredAcceleration = 0;

		// Starting from standard gravity means the first reading of a device at rest gives a
		// change near zero. Starting from zero would give a change of about 9.8, which would count
		// as a hit.
		this.lastMagnitude = GRAVITY;
	}

	private float computeAcceleration(SensorEvent event) {
		float ax = event.values[0];
		float ay = event.values[1];
		float az = event.values[2];

		// 计算当前的合加速度
		float currentMagnitude = (float) Math.sqrt(ax * ax + ay * ay
				+ az * az);
		// For example, at rest the change is about 0 and the sum shrinks by a factor of 0.9 per
		// event. A jump from 9.8 to 20 adds 10.2, which crosses 5, and the drop back to 9.8 leaves
		// 10.2 × 0.9 − 10.2 ≈ −1.0.
		float deltaMagnitude = currentMagnitude - lastMagnitude;
		lastMagnitude = currentMagnitude;
		// 平滑合加速度
		filteredAcceleration = filteredAcceleration * ATTENUANT
				+ deltaMagnitude;
		return filteredAcceleration;
	}

	public abstract void onShake();
	/**
	 * 是否启动摇一摇
	 */
	public abstract boolean isShakeEnabled();
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// The filter is updated before the enabled check so its history stays current while
		// shaking is disabled.
		float acceleration = computeAcceleration(event);
		if(!isShakeEnabled()) {
			return;
		}
		
		if (true) {
			Log.d(TAG, "event: " + event.values[0] + ", " + event.values[1]
					+ ", " + event.values[2]);
			Log.d(TAG, "Max Acc [" + acceleration + "]");
		}

		// 累计摇动次数
		if (acceleration >= DEFAULT_MIN_ACCELERATION) {
			if (shakeCount == 0) {
				shakeCount += 1;
				// 记录第一次摇动的时间
				firstShakeTime = System.currentTimeMillis();
				Log.d(TAG, "First mov..");
			} else if (System.currentTimeMillis() - firstShakeTime < ALLOTTED_TIME) {
				// 检测周期内累计摇动次数，达到次数时启动摇动事件
				shakeCount += 1;
				Log.d(TAG, "Mov counter [" + shakeCount + "]");
				// The counters reset on the third hit even when the gap check below then
				// suppresses the callback.
				if (shakeCount >= FAST_DETECT_COUNT) {
					//循环重置序列
					shakeCount = 0;
					firstShakeTime = 0;
					// 摇一摇检测间隔太短
					if(System.currentTimeMillis()- lastShakeTime < DETECT_MIN_SPACE) {
						Log.d(TAG,"---------- shake too frequently -------------");
						return;
					}
					lastShakeTime = System.currentTimeMillis();
					Log.d(TAG,"摇一摇"+ System.currentTimeMillis());
					UserTrackLogger.logButtonClick("yyy");
					//启动震动事件
					vibrator.vibrate(500);
					//自定义摇出事件
					onShake();
				}
			} else {
				//可能是误晃动否则计数重新
				shakeCount = 1;
				// A hit more than 500 ms after the first one starts a new window and counts as its
				// first hit.
				firstShakeTime = System.currentTimeMillis();
				Log.d(TAG, "Mov counter [" + shakeCount + "]");
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		//ignore
	}
}
