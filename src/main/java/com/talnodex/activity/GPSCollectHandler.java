/*
 * Applies load results sent as messages to GPSCollectChartActivityOld. It dismisses the progress
 * display, stores msg.obj as the activity's tables, and then calls showResult with either null or
 * a service error text chosen by the message code.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.management.R;

import java.util.List;

class GPSCollectHandler extends Handler {
	final GPSCollectChartActivityOld	activity;
	
	GPSCollectHandler(final GPSCollectChartActivityOld activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
    public void handleMessage(final Message msg) {
    	this.activity.dissmissProgress();
    	// tables is replaced before the switch, so even codes with no case overwrite it, with null
    	// if the message carries no object.
    	this.activity.tables = (List) msg.obj;
		switch (msg.what) {
			// Only this code adds a short toast saying the data is already the latest.
			case 1048592:
				this.activity.showResult(null);
				Toast.makeText(this.activity.context, "已经是最新数据", Toast.LENGTH_SHORT).show();
	            break;
			case 1048593:
				this.activity.showResult(this.activity.getString(R.string.report_service_timeout_exception));
				break;
			case 1048594:
				this.activity.showResult(this.activity.getString(R.string.report_service_error_exception));
				break;
			case 1048595:
				this.activity.showResult(this.activity.getString(R.string.report_service_no_internetconnect));
				break;
			case 1048596:
				this.activity.showResult(null);
				break;
    	}
    }
}
