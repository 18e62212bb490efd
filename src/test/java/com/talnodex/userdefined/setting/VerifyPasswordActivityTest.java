package com.talnodex.userdefined.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.user.register.ImageUrlHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change the password: check the old one, then set a new one that passes the rules. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPasswordActivityTest {

    private static String toastAfter(Runnable click) {
        ShadowToast.reset();
        click.run();
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent verifyOld(String old) {
        VerifyPasswordActivity verify = TestApp.start(VerifyPasswordActivity.class, new Intent());
        ((EditText) verify.findViewById(R.id.old_password)).setText(old);
        verify.findViewById(R.id.splash_next).performClick();
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void changePasswordAndSignInWithTheNewOne() throws Exception {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        JSONObject emp = server.employee(TestApp.PHONE);
        String before = emp.optString("_pwd");
        try {
            Intent reset = verifyOld(TestApp.PASSWORD);
            assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
            assertEquals(TestApp.PHONE, reset.getStringExtra("account"));

            ResetPasswordActivity page = TestApp.start(ResetPasswordActivity.class, reset);
            ((EditText) page.findViewById(R.id.splash_input_passwords)).setText("abc12345");
            assertEquals("重置密码成功！", toastAfter(() -> page.findViewById(R.id.splash_next).performClick()));
            assertTrue(page.isFinishing());
            assertEquals(ImageUrlHelper.encodePassword("abc12345"), emp.optString("_pwd"));
            assertEquals(com.talnodex.activity.GestureVerifyActivity.class.getName(),
                    TestApp.signIn(TestApp.PHONE, "abc12345").getComponent().getClassName());
        } finally {
            emp.put("_pwd", before);
        }
    }

    @Test
    public void wrongOldPasswordAndWeakNewOnesAreRefused() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        VerifyPasswordActivity verify = TestApp.start(VerifyPasswordActivity.class, new Intent());
        ((EditText) verify.findViewById(R.id.old_password)).setText("wrong1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.log_in_input_old_password_error),
                toastAfter(() -> verify.findViewById(R.id.splash_next).performClick()));
        assertEquals(null, shadowOf(verify).getNextStartedActivity());

        ResetPasswordActivity page = TestApp.start(ResetPasswordActivity.class, new Intent()
                .putExtra("account", TestApp.PHONE).putExtra("oldPassword", TestApp.PASSWORD));
        EditText input = page.findViewById(R.id.splash_input_passwords);
        input.setText(TestApp.PASSWORD);
        assertEquals("新密码不能和原密码相同！", toastAfter(() -> page.findViewById(R.id.splash_next).performClick()));
        input.setText("abcdefgh");
        assertEquals("密码强度不够，需6~20位字母数字组合", toastAfter(() -> page.findViewById(R.id.splash_next).performClick()));
        assertTrue(!page.isFinishing());
    }
}
