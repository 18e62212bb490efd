package com.talnodex.userdefined.setting;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

/**
 * what 3：ping 结果（"ping" 布尔值）
 */
class SystemStateHandler extends Handler {
    final SystemStateActivity activity;

    SystemStateHandler(SystemStateActivity systemStateActivity) {
        this.activity = systemStateActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            activity.dissmissProgress();
            boolean isOK = msg.getData().getBoolean("ping");
            activity.pingText.setText(activity.getString(isOK ? R.string.current_normal : R.string.current_unnormal));
        }
    }
}
