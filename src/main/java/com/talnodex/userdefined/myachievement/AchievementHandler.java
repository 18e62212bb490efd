/*
 * Shows and hides the achievement popup on the given looper, driven by the message code. Code 1
 * hides any window already shown and, when both popupWindow and rootView are set, shows
 * popupWindow anchored at rootView. Code 2 only hides it, and other codes are ignored.
 */
package com.talnodex.userdefined.myachievement;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AchievementHandler extends Handler {
    public AchievementHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (AchievementTools.popupWindow != null && AchievementTools.rootView != null) {
                    AchievementTools.hideWindow();
                    AchievementTools.popupWindow.show(AchievementTools.rootView, null);
                }
                break;
            case 2:
                AchievementTools.hideWindow();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
