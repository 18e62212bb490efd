package com.talnodex.customwidget.cascade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanResultReceiver extends BroadcastReceiver {
    final EditTextWidget widget;

    ScanResultReceiver(EditTextWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String result = intent.getStringExtra("result");
        String validateText = widget.editText.checkScanResult(result);
        // Only this exact text from checkScanResult counts as valid. Any other text is shown to the
        // user as the alert message.
        if (validateText.equals("正确格式")) {
            widget.editText.setText(result);
        } else {
            widget.showAlert("扫描结果", validateText, "确定");
        }
        // Unregisters itself after one broadcast, so each scan needs the receiver registered
        // again.
        widget.activity.unregisterReceiver(this);
    }
}
