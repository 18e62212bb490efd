/*
 * Logs the click and stores the switch's new checked state as the customer's show-member-name
 * setting through IMCustomerSettings, keyed by customerCode.
 */
package com.talnodex.activity;

import android.widget.CompoundButton;

import com.talnodex.im.dao.IMCustomerSettings;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class IMCustomerSetMemberNameListener implements CompoundButton.OnCheckedChangeListener {
	final IMCustomerSetActivity activity;

	IMCustomerSetMemberNameListener(IMCustomerSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		UserTrackLogger.logButtonClick("xscyxm");
		IMCustomerSettings.switchIsShowMemberName(activity.customerCode, isChecked);
	}

}
