/*
 * Reacts to the result of checking a drawn gesture against the stored one. A pass rechecks the
 * failure limit, marks the user verified and routes by intentCode before finishing. A fail
 * increments failCount, persists it and shows the tries left; once none remain, the count is reset
 * or the too-many-failures state is shown, depending on whether the limit is enabled.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.gesture.GestureCallback;

class GestureVerifyListener implements GestureCallback {
    final GestureVerifyActivity activity;

    GestureVerifyListener(GestureVerifyActivity activity) { this.activity = activity; }

    @Override
    public void onGestureCodeInput(String inputCode) {
        System.out.println("onGestureCodeInput");
    }

    @Override
    public void onVerifyPassed() {
        UserTrackLogger.logButtonClick("hzssmm");
        activity.gestureView.clearAfterDelay(0L);

        // A correct gesture is still refused when no tries remain, e.g. maxFailures 5 and
        // failCount 5 gives 0 < 1, but only while the limit is enabled.
        if (activity.maxFailures - activity.failCount < 1 && activity.gestureUtil.isFailureLimitEnabled(activity)) {
            activity.showTooManyFailures();
            return;
        }

        activity.gestureUtil.markVerified(activity);
        // intentCode 5 unlocks and, if jumpManage is 12, navigates on; 0 opens gesture editing; 1
        // and 10 navigate through gestureUtil; 2 opens the main screen; 3 opens loading; nextCode
        // 10 counts only when no earlier intentCode matched.
        if (activity.intentCode == 5) {
            activity.gestureUtil.setLocked(activity, false);

            if (activity.jumpManage == 12) {
                activity.gestureUtil.navigateOnLaunch(activity);
            }
        } else if (activity.intentCode == 0) {
            Intent intent = new Intent(activity, GestureEditActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (activity.intentCode == 1) {
            Logger.debug("GestureVerifyActivity", "GesturePasswordUtil.GESTURE_PASSWORD_VERIFY_LOGIN登录的校验成功");
            activity.gestureUtil.navigateOnLaunch(activity);
        } else if (activity.intentCode == 2) {
            Intent intent = new Intent(activity, MainFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (activity.intentCode == 3) {
            Logger.debug("GestureVerifyActivity", "normal登录的校验成功");
            Intent intent = new Intent(activity, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (activity.intentCode == 10 || activity.nextCode == 10) {
            activity.gestureUtil.navigateOnLaunch(activity);
        }

        // Every route past the limit check ends here, so this screen is closed after any
        // successful verification.
        activity.finish();
    }

    @Override
    public boolean isTrackEnabled() {
        return true;
    }

    @Override
    public void onVerifyFailed() {
        activity.failCount++;

        activity.setFailCount(activity.failCount);

        // Tries left after this failure, e.g. maxFailures 5 and failCount 3 leaves 2.
        int nextCount = activity.maxFailures - activity.failCount;
        activity.gestureView.clearAfterDelay(300L); // 验证失败，显示错误状态300毫秒
        activity.tipText.setVisibility(View.VISIBLE);
        if (nextCount > 0) {
            activity.tipText.setText(Html.fromHtml("<font color='#c70c1e'>密码错误,还可以输入"
                    + nextCount + " 次</font>"));
        } else {
            // With the limit disabled the count is reset and the tip shows the full allowance
            // again; the early return skips the shake and recordFailTime.
            if (!activity.gestureUtil.isFailureLimitEnabled(activity)) {
                activity.resetFailCount();
                nextCount = activity.maxFailures - activity.failCount;
                activity.tipText.setText(Html.fromHtml("<font color='#c70c1e'>密码错误,还可以输入"
                        + nextCount + " 次</font>"));
                return;
            }
            activity.showTooManyFailures();
        }
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        activity.tipText.startAnimation(shake);
        activity.recordFailTime();
    }
}
