/*
 * Base for report screens. While resumed, it listens for the report service broadcast and reports
 * the page to PageTracker. It logs back-key presses to UserTrackLogger. Subclasses receive report
 * data through updateReport.
 */
package com.talnodex.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.talnodex.application.PageTracker;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.report.model.Request;

/**
 * 报表统计基类
 * 
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Bound to this activity; registered in onResume and unregistered in onPause, always as a
	 * pair.
	 */
	private BroadcastReceiver reportReceiver = new ReportReceiver(this);


	protected void onResume() {
		IntentFilter intentFilter = new IntentFilter(
                "com.ixnofen.report.service.broadcast");
		registerReceiver(reportReceiver, intentFilter);
		super.onResume();
		PageTracker.onResume(this);
	}

	protected void onPause() {
        // Must match the registration in onResume: Android throws IllegalArgumentException when a
        // receiver that is not registered is unregistered.
        unregisterReceiver(reportReceiver);
		super.onPause();
		PageTracker.onPause(this);
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserTrackLogger.sendEvent(null,"返回键");
        }
        return super.onKeyDown(keyCode, event);
    }

	public abstract void updateReport(Object obj, Request request,
			String updateType, int reportItem);


}
