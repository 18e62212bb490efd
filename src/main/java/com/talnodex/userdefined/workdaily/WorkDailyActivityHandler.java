/*
 * Handles messages for WorkDailyActivity. For one message code it stores the delivered
 * Organization in the activity and then rebuilds the activity's organization filter; it ignores
 * every other code.
 */
package com.talnodex.userdefined.workdaily;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.dao.Organization;

class WorkDailyActivityHandler extends Handler {
	final WorkDailyActivity activity;

	WorkDailyActivityHandler(WorkDailyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2097172:
			activity.selectedOrganization = (Organization) msg.obj;
			activity.prepareOrgFilter();
			break;
		default:
			break;
		}
	}
}
