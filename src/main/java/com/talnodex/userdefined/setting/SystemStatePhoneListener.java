/*
 * Forwards cell-location changes to SystemStateActivity.updateCellLocation. The service-state and
 * signal-strength callbacks have empty bodies, so those events are ignored.
 */
package com.talnodex.userdefined.setting;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * 功能描述：电话监听
 */
class SystemStatePhoneListener extends PhoneStateListener {
    final SystemStateActivity activity;

    SystemStatePhoneListener(SystemStateActivity systemStateActivity) {
        this.activity = systemStateActivity;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        activity.updateCellLocation(location);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
    }
}
