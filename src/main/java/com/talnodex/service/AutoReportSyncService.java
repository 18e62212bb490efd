/*
 * Pulls eight report tables (micro-trajectory and visit statistics, per the table comments)
 * through DataSyncManager on every TimedService tick. Only user types two and three keep the
 * service; onCreate stops it for any other type.
 */
package com.talnodex.service;

import android.content.Intent;
import android.os.IBinder;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.sync.DataSyncManager;

/**
 * 定时拉取相关数据，只涉及到报表数据的同步，目前只同步下列表名的数据，如果要定时拉取其他数据
 * 只要此处添加对应的数据表名就可以
 * 
 *
 */
public class AutoReportSyncService extends TimedService
{
	private static final String TAG = "AutoReportSyncService";
	private int  minutes=2*60;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info(TAG, "AutoReportSyncService oncreate");
		if(!ApiUrls.isUserTypeTwoThree())
		{
			stopSelf();
		}
	}
	
	@Override
	public long getTimeInterval()
	{
		// 120 minutes times 60 gives 7200, the interval value handed to TimedService.
		return minutes*60;
	}

	@Override
	public boolean needDoWork() {
		return true;
	}

	@Override
	public void execute(Intent intent) {
		String[] tableNames = {"ixnofen_today_point_tb","ixnofen_week_point_tb","ixnofen_month_point_tb","ixnofen_graypoint_sort_tb",//微轨迹
				"ixnofen_today_visit_tb","ixnofen_week_visit_tb","ixnofen_month_visit_tb","ixnofen_visit_sort_tb"};//拜访统计
		// Each run passes the whole table list to syncInitial, with null as the second argument.
		new DataSyncManager(getApplicationContext()).syncInitial(tableNames,null);
	}
}
