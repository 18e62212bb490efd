/*
 * Logs in to IM with credentials passed as intent extras, on each TimedService tick, but only
 * while the app is in the foreground. execute returns if either extra is empty; otherwise it hands
 * both to the chat SDK login, with an ImLoginCallback bound to this service.
 */
package com.talnodex.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logger;

/**
 * IM登录
 * 后台的时候就不尝试登陆IM了
 *
 */
public class AutoLoginImService extends TimedService
{
	private int mInterval;

	@Override
	public void onCreate() {
		super.onCreate();
		super.setDeamonService(false);

		Logger.info("IM", "create AutoLoginImService");

		// mRetryTime is reset to 0 on each creation and is visible to the rest of the package.
		mRetryTime = 0;
		mInterval = 10;
	}

	@Override
	public boolean needDoWork()
	{
		boolean needWork = false;
		if (SOSApplication.getInstance().isAppInBackground()) {
			Logger.info("IM", "on background, do not try to login im");
			needWork = false;
		} else {
			Logger.info("IM", "on foreground, try to login im");
			needWork = true;
		}
		return needWork;
	}

	int mRetryTime;

	private void loginIm(String id, String pwd, Context context)
	{
		Logger.info("IM", "retry id: " + id);
		EMChatManager.getInstance().login(id, pwd, new ImLoginCallback(this));
	}

	@Override
	public void execute(Intent intent)
	{
		String imLoginId = intent.getStringExtra("loginId");
		String imLoginPwd = intent.getStringExtra("password");

		if(TextUtils.isEmpty(imLoginId) || TextUtils.isEmpty(imLoginPwd))
			return;
		loginIm(imLoginId, imLoginPwd, this);
	}

	@Override
	public long getTimeInterval()
	{
		// Falls back to 10 whenever the field holds 0.
		if(mInterval == 0)
			mInterval = 10;
		return mInterval;
	}
}
