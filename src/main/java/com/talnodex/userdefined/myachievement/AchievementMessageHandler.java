/*
 * Turns message codes into activity calls on the thread where the activity was built: 1 reloads
 * the first grid and hides the progress bar, and 2 reloads the second grid.
 */
package com.talnodex.userdefined.myachievement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AchievementMessageHandler extends Handler {
	
	/**
	 * The activity removes this handler's pending messages in onDestroy.
	 */
	final AchievementActivity activity;
	
	AchievementMessageHandler(AchievementActivity activity){		
		this.activity = activity;
	}//end AchievementMessageHandler()
		
	/** 
	 * 由Handler.sendMessage()调用,处理主线程消息;
	 * @param msg 消息对象
	 */
	@Override
	public void handleMessage(Message msg) {		
		super.handleMessage(msg);
		switch (msg.what) {
		  case 1:
			  activity.loadFirstAchievements();
			  activity.setProgressVisible(false);
			  Bundle bundle = msg.getData();
			  if(bundle != null && bundle.containsKey("isSuccessGetServerData")){
				  bundle.getBoolean("isSuccessGetServerData");
			  }
			  break;
		  case 2:
			  activity.loadSecondAchievements();
			  break;
		}		
	}//end handleMessage()
}
