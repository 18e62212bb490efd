/*
 * Static entry points that turn app requests into intents for PushService: connect, reconnect from
 * cache, disconnect, and send message statuses. The shared PushConfig.permissionGranted flag gates
 * connect and both status sends; setPermission updates and persists it, and
 * PushMessageBaseReceiver reloads it at boot. connect caches its topics before starting the
 * service, so connectFromCache can replay them later. Each request is told apart only by its
 * action string and extra keys.
 */
package com.ixnofen.push.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnodex.log.Logger;
import com.ixnofen.push.cache.PushCache;
import com.ixnofen.push.cache.StorageUtils;
import com.ixnofen.push.config.PushConfig;
import com.ixnofen.push.data.TopicList;
import com.ixnofen.push.service.PushService;

public class PushManager {
	/**
	 * connect push channel
	 */
	public static void connect(String[] topics, QosLevel[] qosValues, Context context){
		Logger.info("PushService", "to connect2");
		//if permission is false, don't connect server
		if (!PushConfig.permissionGranted) {
			Logger.info("pushService", "to connect: permission deny");
			return;
		}
		
		// Converts each QosLevel to its int in order, so {HIGH, LOW} becomes {2, 0}; nothing
		// checks its length against topics, so the caller must pair the arrays index by index.
		int[] qosValues2 = new int[qosValues.length];
		int len = qosValues2.length;
		for(int i = 0; i < len; i++){
			qosValues2[i] = qosValues[i].getValue();
		}
		
		//save subscribing topics and qosValues
		PushCache.cacheTopics(context, StorageUtils.appendDeviceId(topics, context), qosValues2);
	
		//send connect request to push service
		Intent intent = new Intent(context, PushService.class);
		// Uses the same action and extra keys as connectFromCache, so the two requests differ only
		// in where the topics come from.
		intent.setAction("talnodex.intent.action.pushService.connect");
		intent.putExtra("pushService_key_topics", topics);
		intent.putExtra("pushService_key_qos_values", qosValues2);
		Logger.info("PushService", " connect,startService1");
		context.startService(intent);
		
	}
	
	/**
	 * connect with the cached topics,
		or with the default topics if none are cached
	 */
	public static void connectFromCache(Context context){
		Logger.info("PushService", "to connect 3");
		//load cached topics and qosValues
		TopicList topicList = PushCache.loadCachedTopics(context);
		// Cached topics win over defaults. If both loaders return null, the call logs and returns
		// without starting the service. No permission check is made here.
		if (topicList == null) {
			topicList = PushCache.loadDefaultTopics(context);
		}
		if (topicList == null) {
			Logger.info("PushService", "to connect: no topics");
			return;
		}
	
		//send connect request to push service
		Intent intent = new Intent(context, PushService.class);
		intent.setAction("talnodex.intent.action.pushService.connect");
		intent.putExtra("pushService_key_topics", topicList.getTopics());
		intent.putExtra("pushService_key_qos_values", topicList.getQos());
		Logger.info("PushService", " connect,startService2");
		context.startService(intent);
		
	}
	
	/**
	 * disconnect push channel
	 */
	public static void disconnect(Context context){
		Logger.info("PushService", "断开连接!!!!!!!!");
		// Has no permission check, which lets setPermission(false) close the channel after the
		// flag is already cleared.
		Intent intent = new Intent(context, PushService.class);
		intent.setAction("talnodex.intent.action.pushService.disconnect");
		context.startService(intent);
		
	}
	
	/**
	 * send Status to my topic
	 */
	public static void sendStatus(Context context, String msgId, String devId, MessageStatus msgStatus){
		if (!PushConfig.permissionGranted) {
			return;
		}
		
		//send stutas to push service
		Intent intent = new Intent(context, PushService.class);
		intent.setAction("talnodex.intent.action.pushService.clientSend");
		// msgId goes under the topics extra and devId under the msg_code extra; unlike
		// sendStatusToUser, no user id extra is set.
		intent.putExtra("pushService_key_topics", msgId);
		intent.putExtra("pushService_key_msg_code", devId);
		intent.putExtra("pushService_key_msg_status", msgStatus.getValue());
		
		context.startService(intent);
	}
	
	
	/**
	 * send stutas to some user
	 * @param context
	 * @param userId
	 * @param type
	 * @param msgCode
	 * @param msgStatus
	 */
	public static void sendStatusToUser(Context context, String userId, 
			MessageType type, String msgCode, MessageStatus msgStatus){
		if (!PushConfig.permissionGranted) {
			return;
		}
				
		Logger.info("PushService", "to sendMessageStatus to : " + userId);
		
		//send stutas to push service
		Intent intent = new Intent(context, PushService.class);
		intent.setAction("talnodex.intent.action.pushService.clientSend");
		intent.putExtra("pushService_key_user_id", userId);
		// The type's string value becomes the topic, e.g. INTEGRAL sends "integral".
		intent.putExtra("pushService_key_topics", type.getValue());
		intent.putExtra("pushService_key_msg_code", msgCode);
		intent.putExtra("pushService_key_msg_status", msgStatus.getValue());
		
		context.startService(intent);	
	}


	/**
	 * set permission
	 */
	public static void setPermission(Context context, boolean permission) {
		// The static flag changes first, so later calls in this process see it at once.
		// PushMessageBaseReceiver reads the same file and key back at boot, defaulting to true.
		PushConfig.permissionGranted = permission;
		SharedPreferences setting = context.getSharedPreferences("push_shared_permission", Context.MODE_PRIVATE);
		//save permission
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("key_permission_shared", permission);
		editor.commit();
		
		Logger.info("PushService", "isPermission = " + PushConfig.permissionGranted);
		
		// Granting permission does not reconnect; a later connect or connectFromCache call is
		// needed.
		if (!permission) { //disconnect push service
			disconnect(context);
		}
	}

}
