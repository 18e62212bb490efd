/*
 * Phone-state listener that passes only cell location changes on to the check activity's
 * handleCellLocation. It receives signal strength and service state updates but does nothing with
 * them.
 */
package com.talnodex.convertible;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

class CellLocationListener extends PhoneStateListener {

	final CheckActivity activity;

	CellLocationListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSignalStrengthChanged(int asu) {
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		activity.handleCellLocation(location);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
	}
}
