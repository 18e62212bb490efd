/*
 * Drives gesture setup in two rounds: the first valid drawing is kept on the activity as the
 * candidate, and the second must match it before it is saved. Each input first goes through the
 * activity's validity test, and after any valid input isNewPattern is cleared so later drawings
 * are compared instead of stored. On a match, fromType picks the next step: start another screen,
 * return a result, or just finish.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnodex.management.R;
import com.talnodex.userdefined.gesture.GestureCallback;

class GestureEditListener implements GestureCallback {
    final GestureEditActivity activity;

    GestureEditListener(GestureEditActivity activity) { this.activity = activity; }

    @Override
    public void onVerifyPassed()
    {
    }

    @Override
    public boolean isTrackEnabled()
    {
        return true;
    }

    @Override
    public void onVerifyFailed()
    {
    }

    @Override
    public void onGestureCodeInput(String code)
    {
        // An invalid drawing leaves pattern and isNewPattern untouched, so the user stays in the
        // same round.
        if (!activity.isValidPattern(code)) {
            activity.tipText.setText(Html
                    .fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新绘制</font>"));
            activity.gestureView.clearAfterDelay(0L);
        } else {
            activity.tipText.setText(Html
                    .fromHtml("<font color='#333333'>请再次绘制解锁图案</font>"));
            // First round: keep the drawing as the candidate, pass it to setLockPath and reveal
            // the reset button.
            if (activity.isNewPattern) {
                activity.pattern = code;
                activity.setLockPath(code);
                activity.gestureView.clearAfterDelay(0L);
                activity.resetButton.setVisibility(View.VISIBLE);
            } else {
                if (code.equals(activity.pattern)) {
                    activity.gestureView.clearAfterDelay(0L);
                    // 记住上一次的密码
                    activity.savePattern(code);

                    // fromType 1 clears the task and opens verification, forwarding nextCode; 4
                    // returns to the main screen; 111 hands the caller result 10 under result code
                    // 111; any other value just finishes.
                    if (1 == activity.fromType)
                    {
                        Intent intent = new Intent(
                                activity, GestureVerifyActivity.class);
                        intent.putExtra(
                                "GESTURE_TEXT_SHOW_MANAGE",
                                0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("GESTURE_PASSWORD_NEXT", activity.nextCode);
                        activity.startActivity(intent);
                    } else if (4 == activity.fromType)
                    {
                        Intent intent = new Intent(activity, MainFragmentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    } else if (111 == activity.fromType)
                    {
                        Intent intent = activity.getIntent();
                        intent.putExtra("result", 10);
                        activity.setResult(111, intent);
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.tipText
                            .setText(Html
                                    .fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                    Animation shake = AnimationUtils.loadAnimation(activity,
                            R.anim.shake);
                    activity.tipText.startAnimation(shake);
                    // A mismatch keeps the candidate, so the next drawing is compared with the
                    // same pattern; the 1300 ms delay leaves the wrong drawing visible while the
                    // tip shakes.
                    activity.gestureView.clearAfterDelay(1300L);
                }
            }

            activity.isNewPattern = false;
        }
    }
}
