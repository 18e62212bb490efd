/*
 * Runs achievement setup on its own thread. It seeds both module sets, adds the starting history
 * rows, and then requests a sync whose result goes to the given listener and tag.
 */
package com.talnodex.userdefined.myachievement;

import android.content.Context;

import com.talnodex.sync.SyncListener;
import com.talnodex.util.db.DbOperator;

final class InitAchievementThread extends Thread {
	final Context context;
	final DbOperator dbHelper;
	final SyncListener syncManager;
	final String syncTag;

	InitAchievementThread(Context context, DbOperator dbHelper,
			SyncListener syncManager, String syncTag) {
		super();
		this.context = context;
		this.dbHelper = dbHelper;
		this.syncManager = syncManager;
		this.syncTag = syncTag;
	}

	/**
	 * Local rows are created before the sync request is sent, which passes start=false. History
	 * rows are added again on every run.
	 */
	@Override
	public void run() {
		AchievementTools.log("start --initAchievementTableData--");
		AchievementTools.initAchievementTableData(context, dbHelper, 1);
		AchievementTools.initAchievementTableData(context, dbHelper, 2);
		AchievementTools.insertInitialHistory(context, dbHelper);
		AchievementTools.sendSyncRequest(context, dbHelper,
				AchievementTools.getDeviceId(context), syncManager, syncTag,
				false);
	}

}
