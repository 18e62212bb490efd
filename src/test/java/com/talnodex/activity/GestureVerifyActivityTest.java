package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.userdefined.gesture.GesturePatternView;
import com.talnodex.util.GesturePasswordUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Set a gesture after sign-in, unlock with it, and reset a forgotten one with the account password. */
@RunWith(RobolectricTestRunner.class)
public class GestureVerifyActivityTest {

    /** Draws the pattern (cells 1-9, row by row) on the pad, then lets the pad clear. */
    private static void draw(GesturePatternView pad, String code) {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < code.length(); k++) {
            int i = code.charAt(k) - '1';
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (i % 3 + 0.5f);
            float y = (pad.getHeight() - cell * 3) / 2 + cell * (i / 3 + 0.5f);
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == code.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    private static String tip(Activity a) {
        return ((TextView) a.findViewById(R.id.text_tip)).getText().toString();
    }

    /** Signs in; the gesture check sends a first-time user to set a pattern, which is drawn twice. */
    private static Intent signInAndSetGesture(String pattern) {
        Intent verifyIntent = TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        GestureVerifyActivity verify = TestApp.start(GestureVerifyActivity.class, verifyIntent);
        Intent editIntent = shadowOf(verify).getNextStartedActivity();
        assertEquals(111, editIntent.getIntExtra("from", -1));
        GestureEditActivity edit = TestApp.start(GestureEditActivity.class, editIntent);
        draw(edit.gestureView, "123");
        assertEquals("最少链接4个点, 请重新绘制", tip(edit));
        draw(edit.gestureView, pattern);
        draw(edit.gestureView, pattern);
        assertTrue(edit.isFinishing());
        assertEquals(111, shadowOf(edit).getResultCode());
        return verifyIntent;
    }

    @Test
    public void setGestureThenUnlockWithIt() {
        Intent verifyIntent = signInAndSetGesture("1235");
        assertEquals("1235", new GesturePasswordUtil().getGesturePassword(RuntimeEnvironment.getApplication()));

        GestureVerifyActivity verify = TestApp.start(GestureVerifyActivity.class, verifyIntent);
        assertNull(shadowOf(verify).getNextStartedActivity());
        draw(verify.gestureView, "7895");
        assertEquals("密码错误,还可以输入4 次", tip(verify));
        draw(verify.gestureView, "1235");
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenGestureIsResetWithTheAccountPassword() {
        Intent verifyIntent = signInAndSetGesture("1478");
        GestureVerifyActivity verify = TestApp.start(GestureVerifyActivity.class, verifyIntent);
        for (int i = 0; i < 5; i++) {
            draw(verify.gestureView, "9632");
        }
        assertTrue(tip(verify).startsWith("手机密码错误次数过多"));
        draw(verify.gestureView, "1478"); // still refused while frozen
        assertNull(shadowOf(verify).getNextStartedActivity());

        verify.findViewById(R.id.text_forget_gesture).performClick();
        GestureForgetActivity forget = TestApp.start(GestureForgetActivity.class, shadowOf(verify).getNextStartedActivity());
        ((EditText) forget.findViewById(R.id.password)).setText("not-it");
        ShadowToast.reset();
        forget.findViewById(R.id.verify).performClick();
        assertTrue(TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.password)).setText(TestApp.PASSWORD);
        forget.findViewById(R.id.verify).performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestApp.await(() -> (next[0] = shadowOf(forget).getNextStartedActivity()) != null));
        assertEquals(GestureEditActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("from", -1));
    }
}
