/*
 * Background Android service that runs the push channel. It keeps an MQTT subscription for live
 * messages, a 60 s CONNECT alarm, a periodic HTTP notice poll through PollingReceiver, and HTTP
 * status reporting with an offline cache. onCreate reads a stored permission flag and either
 * starts all of this or shuts down through cancel. onStart dispatches on the intent action:
 * connect subscribes and resends cached statuses, disconnect cancels, and clientSend reports one
 * status. A failed clientSend report is cached by SendResultCallback and resent on the next
 * connect.
 */
package com.ixnofen.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.ibm.micro.client.mqttv3.MqttConnectOptions;
import com.ixnofen.push.cache.PushCache;
import com.ixnofen.push.cache.StorageUtils;
import com.ixnofen.push.config.DefaultTopics;
import com.ixnofen.push.config.PushConfig;
import com.ixnofen.push.data.MsgStatusItem;
import com.ixnofen.push.data.MsgStatusList;
import com.ixnofen.push.http.HttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushService extends Service {
	private final String TAG = "PushService";
	/**
	 * At most one subscribe thread is tracked; subscribeMqtt replaces it only when it is absent or
	 * not connected.
	 */
	private MqttSubscribeThread mqttThreadSub = null;
	/**
	 * Built in setMqttOption and read by MqttSubscribeThread at connect time; onDestroy clears it.
	 */
	MqttConnectOptions options = null;

	@Override
	public void onCreate() {
		SharedPreferences preferences = getSharedPreferences("push_shared_permission", Context.MODE_PRIVATE);
		// Defaults to true when the preference has never been written.
		PushConfig.permissionGranted = preferences.getBoolean("key_permission_shared", true);
		if (!PushConfig.permissionGranted) {
			cancel(PushService.this);
			Logger.info(TAG, "permissionGranted = " + PushConfig.permissionGranted);
		} else {
			Logger.info(TAG, "onCreate!!");
			// loadConfigs must run before startAlarmPull, because startAlarmPull reads
			// PushConfig.timeout.
			loadConfigs();
			setMqttOption();
			startAlarm(PushService.this);
			// The notice poll over HTTP runs beside the MQTT channel, every PushConfig.timeout ms.
			startAlarmPull(PushService.this);
			super.onCreate();
		}
	}

	private void loadConfigs() {
		PushConfig.baseUrl = ApiUrls.serverHost;
		// 300000 ms is 5 minutes between notice polls.
		PushConfig.timeout = 300000;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// PushConfig.permissionGranted is static and is set in onCreate, so it is checked again here.
		if (!PushConfig.permissionGranted) {
			cancel(PushService.this);
			Logger.debug(TAG, "permissionGranted = " + PushConfig.permissionGranted);
		} else {
			Logger.debug(TAG, "onStart!!!!!!intent = " + intent);

			if (intent != null) {
				if ("talnodex.intent.action.pushService.connect".equals(intent.getAction())) {
					String[] mTopic = intent.getStringArrayExtra("pushService_key_topics");
					int[] qos_values = intent.getIntArrayExtra("pushService_key_qos_values");

					// Both arrays are required; a connect request that lacks either does nothing,
					// including the resend of cached statuses.
					if (mTopic == null || qos_values == null) {
						return;
					}
					String client_id = StorageUtils.getDeviceId3(this);
					// Intent topics come first and DefaultTopics after them, because concatStrings
					// puts its second argument first; the QoS arrays are joined the same way, so
					// indices still match.
					subscribeMqtt(
							StorageUtils.concatStrings(DefaultTopics.defaultTopics,
									mTopic), StorageUtils.concatInts(DefaultTopics.defaultQos, qos_values), client_id);
					
					/**重发状态消息*/
					MsgStatusList cachedMessages = PushCache.loadCachedMessages(PushService.this);
					
					if(cachedMessages!=null){
						Logger.debug(TAG, "有离线消息");
						String url = PushConfig.baseUrl + PushConfig.callbackPath;
						// isCache is false, so a failed resend is not appended to a file that
						// already holds these entries, and a success deletes the file.
						sendMessageStatus(cachedMessages, url, false);
					}

				} else if ("talnodex.intent.action.pushService.disconnect".equals(intent.getAction())) {
					Logger.info(TAG, "请求断开");
					cancel(PushService.this);
				} else if ("talnodex.intent.action.pushService.clientSend".equals(intent.getAction())) {
					Logger.info(TAG, "发送消息");

					String msg_code = intent.getStringExtra("pushService_key_msg_status");
					String msg_code_num = intent.getStringExtra("pushService_key_msg_code");
					String resource_id = intent.getStringExtra("pushService_key_topics");
					String user_id = intent.getStringExtra("pushService_key_user_id");
					// Falls back to the device ID when no user ID is given.
					if(TextUtils.isEmpty(user_id)){
						user_id = StorageUtils.getDeviceId3(this);
					}
					// A missing code becomes -1 and fails the check below; for example, "3" gives
					// 3 and passes.
					int code = msg_code_num == null ? -1 : Integer.parseInt(msg_code_num);
					if (msg_code != null && msg_code_num != null && resource_id != null && code >= 0) {
						String url = PushConfig.baseUrl + PushConfig.callbackPath;
						MsgStatusItem item = new MsgStatusItem(user_id, msg_code, msg_code_num,
								resource_id);

						MsgStatusList msgStatusList = new MsgStatusList(item);
						sendMessageStatus(msgStatusList, url, true);
					}
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		Logger.info(TAG, "onDestroy!!");
		if (mqttThreadSub != null) {
			mqttThreadSub.disconnect();
			mqttThreadSub = null;
		}

		options = null;
		super.onDestroy();
	}

	private void setMqttOption() {
		options = new MqttConnectOptions();
		// A non-clean MQTT session asks the broker to keep subscriptions and queued QoS 1 and 2
		// messages across reconnects with the same client ID.
		options.setCleanSession(false);
		// 15 s connect timeout and 20 s keep-alive interval.
		options.setConnectionTimeout(15);
		options.setKeepAliveInterval(20);
	}

	/**
	 * Fires every 60 s, first at 60 s from now, and wakes the device to broadcast
	 * "talnodex.intent.action.CONNECT".
	 */
	private void startAlarm(Context context) {
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent();
		mIntent.setAction("talnodex.intent.action.CONNECT");
		// stopAlarm rebuilds an equal PendingIntent (same action and request code 0) so that
		// AlarmManager.cancel matches this alarm.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + 60 * 1000, 60 * 1000, mPendingIntent);
		Logger.info(TAG, "alarm!!");
	}

	private void stopAlarm(Context context) {
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent();
		mIntent.setAction("talnodex.intent.action.CONNECT");
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		mAlarmManager.cancel(mPendingIntent);
	}

	/**
	 * Tears down in order: the MQTT connection, both alarms, then the service itself; used both
	 * when permission is off and on an explicit disconnect.
	 */
	private void cancel(Context context) {
		if (mqttThreadSub != null) {
			mqttThreadSub.disconnect();
			mqttThreadSub = null;
		}
		stopAlarm(context);
		stopAlarmPull(context);
		stopSelf();
	}

	private void sendMessageStatus(MsgStatusList msgStatusList, String url, boolean isCache) {
		JSONArray jsonArray;
		byte[] body = null;
		try {
			jsonArray = msgStatusList.toJson();
			JSONObject jo = new JSONObject();
			// The request body has the shape {"data":[status, ...]}.
			jo.put("data", jsonArray);
			body = jo.toString().getBytes();
			Logger.info(TAG, "status message: " + jo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpTask task = new HttpTask(url, 0);
		task.setBody(body);
		// SendResultCallback acts on the reply: it deletes the cache on 200 and caches the list on
		// failure only when isCache is true.
		task.setListener(new SendResultCallback(this, isCache, msgStatusList));
		task.start();
	}

	private void subscribeMqtt(String[] mTopic, int[] qos_values, String client_id) {
		// A live connection is kept as it is even if the topic list differs, so new topics are not
		// subscribed until the client reconnects.
		if (mqttThreadSub == null || !mqttThreadSub.isConnected()) {
			Logger.info(TAG, "未连接");
			Logger.info(TAG, "client_id = " + client_id);
			if (mqttThreadSub != null) {
				mqttThreadSub.disconnect();
			}
			mqttThreadSub = null;
			mqttThreadSub = new MqttSubscribeThread(this, mTopic, qos_values, client_id);
			mqttThreadSub.setName(TAG);
			mqttThreadSub.start();
		} else {
			Logger.info(TAG, "已连接");
		}
	}

	public static void startAlarmPull(Context context) {
		// The same value is the first delay and the interval; with 300000 the first poll comes 5
		// minutes after start, then every 5 minutes.
		int Second = PushConfig.timeout;

		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent(context, PollingReceiver.class);
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
		mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + Second, Second, mPendingIntent);
	}

	private void stopAlarmPull(Context context) {
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent(context, PollingReceiver.class);
		// Matches startAlarmPull by component, request code 0 and flags, so this cancels that
		// alarm.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
		mAlarmManager.cancel(mPendingIntent);
	}
}
