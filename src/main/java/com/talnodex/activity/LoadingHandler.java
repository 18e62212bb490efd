package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Receives StartupSyncController's step reports: what 1 = progress only, 0 = every step
 * succeeded, 2 = nothing pending but a step failed. obj is the cumulative progress (0..1).
 */
class LoadingHandler extends Handler {
    final LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        float progress = msg.obj instanceof Float ? (Float) msg.obj : 0f;
        switch (msg.what) {
            case 0:
                activity.percentageText.setText("100%");
                // The arrow's animation listener opens the next screen when it reaches the end;
                // before the first layout there is no arrow range, so it opens at once.
                if (activity.arrowRange > 0) {
                    activity.animateArrow(1.0f, 500);
                } else {
                    activity.launchNextScreen();
                }
                break;
            case 1:
                activity.percentageText.setText((int) (Math.min(progress, 1.0f) * 100) + "%");
                activity.animateArrow(Math.min(progress, 1.0f), 500);
                break;
            case 2:
                activity.loadFailed = true;
                activity.canRetry = true;
                activity.showFailedLayout();
                break;
        }
    }
}
