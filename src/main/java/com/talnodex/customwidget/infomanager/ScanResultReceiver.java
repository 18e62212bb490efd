/*
 * Shows the broadcast's "result" extra in a toast, then unregisters itself through the
 * GroupWidget's activity, so each registration handles one broadcast.
 */
package com.talnodex.customwidget.infomanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ScanResultReceiver extends BroadcastReceiver {
    final GroupWidget widget;

    ScanResultReceiver(GroupWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"扫描结果:"+intent.getStringExtra("result"),Toast.LENGTH_SHORT).show();
        widget.activity.unregisterReceiver(this);
    }
}
