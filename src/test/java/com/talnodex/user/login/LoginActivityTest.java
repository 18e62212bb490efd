package com.talnodex.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.activity.GestureVerifyActivity;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in with phone and password; wrong passwords are refused and five of them freeze the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInGoesToGestureCheckAndKeepsTheAccount() {
        Intent next = TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        // The gesture lock is on until turned off, so the gesture check comes before loading.
        assertEquals(GestureVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("PARAM_INTENT_CODE", -1));
        assertEquals(2, PreferenceHelper.getAccountState());
        assertEquals(TestApp.PHONE, PreferenceHelper.getCurrentAccount());
        assertTrue(PreferenceHelper.getImId().length() > 0);
    }

    @Test
    public void wrongPasswordIsRefusedAndFiveFreezeTheAccount() {
        TestApp.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.log_in_tel)).setText(TestApp.PHONE);
        for (int i = 1; i <= 5; i++) {
            ((EditText) login.findViewById(R.id.log_in_passwords)).setText("wrong" + i);
            ShadowToast.reset();
            login.findViewById(R.id.log_in_btn).performClick();
            assertTrue(TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null));
            if (i < 5) {
                assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals("您输入密码错误次数已达5次，请10分钟后再次尝试", ShadowToast.getTextOfLatestToast());

        // Frozen: even the right password is refused before anything is sent.
        ((EditText) login.findViewById(R.id.log_in_passwords)).setText(TestApp.PASSWORD);
        login.findViewById(R.id.log_in_btn).performClick();
        assertEquals("密码错误次数已达5次冻结中，请10分钟后再次尝试!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, PreferenceHelper.getAccountState());
    }
}
