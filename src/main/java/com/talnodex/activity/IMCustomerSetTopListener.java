/*
 * Logs the click and stores the switch's new checked state through IMCustomerSettings.switchIsTop,
 * keyed by the screen's customerCode.
 */
package com.talnodex.activity;

import android.widget.CompoundButton;

import com.talnodex.im.dao.IMCustomerSettings;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class IMCustomerSetTopListener implements CompoundButton.OnCheckedChangeListener {
	final IMCustomerSetActivity activity;

	IMCustomerSetTopListener(IMCustomerSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		UserTrackLogger.logButtonClick("zdlt");


		IMCustomerSettings.switchIsTop(activity.customerCode, isChecked);
	}

}
