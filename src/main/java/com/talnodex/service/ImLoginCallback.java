/*
 * Receives the result of an asynchronous IM login and reports it to the owning AutoLoginImService
 * through that service's shared fields and methods. Every failure increments the service's
 * mRetryTime counter. Only codes -1005 and -1006 end the attempts: they post a failed IMLoginEvent
 * and stop the timed service. On success it seeds group messages, loads local groups and
 * conversations and fetches groups from the server, then posts a successful IMLoginEvent and stops
 * the service.
 */
package com.talnodex.service;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.messages.IMLoginEvent;
import com.talnodex.util.ImHelper;
import com.talnodex.util.SeedMessages;

import de.greenrobot.event.EventBus;

class ImLoginCallback implements EMCallBack {
	final AutoLoginImService service;

	ImLoginCallback(AutoLoginImService service) {
		this.service = service;
	}

	@Override
	public void onError(int code, String arg1) {
		service.mRetryTime++;
		Logger.info("IM", "login im fail: " + service.mRetryTime);
		// Any other error code only counts and logs the attempt. The service keeps running.
		if (code == -1006 || code == -1005) {
			EventBus.getDefault().post(new IMLoginEvent(false));
			service.stopTimedService();
		}
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		Logger.info("IM", "------login im progress------");
	}

	@Override
	public void onSuccess() {
		Logger.info("IM", "-----  login im onSuccess------");
		SeedMessages.seedGroupMessages();
		// If any load or the nick update throws EaseMobException, the exception is only logged. No
		// event is posted and the service is not stopped.
		try {
			Logger.info("IM", "login im success: " + service.mRetryTime);
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			EMGroupManager.getInstance().getGroupsFromServer();
			if (!ApiUrls.isUserTypeOneFourFive()) {
				EMChatManager.getInstance().updateCurrentUserNick(ImHelper.getCurrentUserName());
			}
			EventBus.getDefault().post(new IMLoginEvent(true));
			service.stopTimedService();
		} catch (EaseMobException eme) {
			Logger.info("IM", "login im exception: " + Log.getStackTraceString(eme));
		}
	}
}
