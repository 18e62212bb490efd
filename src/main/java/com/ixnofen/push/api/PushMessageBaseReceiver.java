/*
 * Routes push broadcasts to subclass callbacks: connection-lost and message-received broadcasts
 * become onConnectionLost and onMessageReceived. Boot-completed and connect broadcasts trigger
 * PushManager.connectFromCache. Everything is skipped while PushConfig.permissionGranted is false,
 * and onReceive is final, so subclasses supply only the two callbacks.
 */
package com.ixnofen.push.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnodex.log.Logger;
import com.ixnofen.push.config.PushConfig;

public abstract class PushMessageBaseReceiver extends BroadcastReceiver{
	private final String tag = "PushService";

	@Override
	public final void onReceive(Context context, Intent intent) {
		// This check runs before the boot branch reloads the saved flag, so at boot it uses the
		// in-memory value, which starts true.
		if(!PushConfig.permissionGranted){
			return;
		}else if(intent != null){
		
		Logger.info(tag, "PushMessageBaseReceiver------onReceive!!intent = " + intent);
		
		if (intent != null && "talnodex.intent.action.CONNECTION_LOST".equals(intent.getAction())) {
			onConnectionLost(context);
		}
		
		// Missing extras arrive as a null topic and payload, QoS 0 and retained false.
		if ("talnodex.intent.action.MESSAGE_RECEIVE".equals(intent.getAction())) {
			onMessageReceived(context,
					intent.getStringExtra("pushMessageBaseReceiver_key_topicName"),
					intent.getByteArrayExtra("pushMessageBaseReceiver_key_message"),
					intent.getIntExtra("pushMessageBaseReceiver_key_Qos", 0),
					intent.getBooleanExtra("pushMessageBaseReceiver_key_retained", false));
		}
		
		/**
		 * boot complete receive, connect server!
		 */
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) ||
			"talnodex.intent.action.CONNECT".equals(intent.getAction())) {
			if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
				SharedPreferences setting = context.getSharedPreferences("push_shared_permission", Context.MODE_PRIVATE);
				// Boot restores the persisted flag, or true if none was saved; connectFromCache
				// then runs whatever value was restored.
				PushConfig.permissionGranted = setting.getBoolean("key_permission_shared", true);
				
				Logger.info(tag, "isPermission = " + PushConfig.permissionGranted);
			}
			
			PushManager.connectFromCache(context);
		}
		
		}
		
	}
	
	public abstract void onMessageReceived(Context context, String topicName, byte[] message, int qos, boolean retained);
	public abstract void onConnectionLost(Context context);
}
