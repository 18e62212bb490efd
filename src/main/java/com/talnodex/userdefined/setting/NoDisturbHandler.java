/*
 * Receives a zero-padded "HH:mm" string from the time picker and applies it as the quiet-period
 * start for code 1 or the end for code 2. It updates the matching label, saves that label's text
 * to preferences and starts a settings upload. After every message, including unknown codes, it
 * recomputes the notification state from the saved mode flag.
 */
package com.talnodex.userdefined.setting;

import android.os.Handler;
import android.os.Message;

import com.talnodex.log.Logger;
import com.talnodex.settings.NoDisturbChecker;
import com.talnodex.util.SettingsSync;
import com.talnodex.util.PreferenceHelper;

class NoDisturbHandler extends Handler {
    final NoDisturbMode mode;

    NoDisturbHandler(NoDisturbMode mode) {
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        // 消息分类
        switch (msg.what) {
            case 1:// 开始时间
                // msg.obj must be a String, and TimeSetListener always builds it as zero-padded
                // hour and minute.
                String startTime = (String) msg.obj;
                Logger.info("mHandler", "START_TIME:" + startTime);
                mode.startTimeText.setText(startTime);
                // The saved value is read back from the label, so the preference and the screen
                // always hold the same text.
                PreferenceHelper.getInstance(mode)
                        .putString("NO_DISTURB_START_TIME",
                                mode.startTimeText.getText().toString());
                SettingsSync.startUploadDisturb();
                break;
            case 2:// 结束时间
                String endTime = (String) msg.obj;
                Logger.info("mHandler", "END_TIME:" + endTime);
                mode.endTimeText.setText(endTime);
                PreferenceHelper.getInstance(mode)
                        .putString("NO_DISTURB_END_TIME",
                                mode.endTimeText.getText().toString());
                SettingsSync.startUploadDisturb();
                break;
        }
        // This check runs after either case and also for any other code. With the flag on, the
        // result of NoDisturbChecker.isAllowedToNotify is applied. With it off, setIMDisturb
        // always gets true.
        if (PreferenceHelper.getInstance(mode).getBoolean("IS_DISTURB_MODE")) {
            mode.setIMDisturb(NoDisturbChecker.isAllowedToNotify(mode.context));
        } else {
            mode.setIMDisturb(true);
        }
    }
}
