package com.talnodex.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.activity.GestureEditActivity;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.user.login.LoginActivity;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register by SMS code, password and profile; reset a forgotten password by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class GetVerifyCodeActivityTest {

    /** Types the phone, asks for a code and types the code the server sent; returns the code. */
    private static String enterCode(StubServer server, GetVerifyCodeActivity page, String phone) {
        ((EditText) page.findViewById(R.id.register_tel_numbers)).setText(phone);
        page.findViewById(R.id.register_get_identifying).performClick();
        assertTrue(TestApp.await(() -> server.getSmsCode(phone) != null));
        String code = server.getSmsCode(phone);
        ((EditText) page.findViewById(R.id.register_input_numbers)).setText(code);
        return code;
    }

    private static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void registerWithCodeThenPasswordAndProfile() {
        StubServer server = TestApp.server();
        String phone = "13700000011";
        GetVerifyCodeActivity page = TestApp.start(GetVerifyCodeActivity.class,
                new Intent().putExtra("SKIP_ACTIVITY_FLAG", 0));
        String code = enterCode(server, page, phone);
        page.findViewById(R.id.splash_next).performClick();
        Intent experience = next(page);
        assertEquals(ExperienceStartPage.class.getName(), experience.getComponent().getClassName());
        assertEquals(phone, PreferenceHelper.getDemoPhoneNum());

        // The password and profile steps, with the extras the code page hands on.
        SettingPasswordActivity pwd = TestApp.start(SettingPasswordActivity.class, new Intent()
                .putExtra("SKIP_ACTIVITY_FLAG", 0).putExtra("ACCOUNT_NUMBER", phone).putExtra("IDENTIFY_CODE", code));
        ((EditText) pwd.findViewById(R.id.splash_input_passwords)).setText("abc12");
        pwd.findViewById(R.id.splash_password_next).performClick();
        assertNull(shadowOf(pwd).getNextStartedActivity());
        ((EditText) pwd.findViewById(R.id.splash_input_passwords)).setText("abc123");
        pwd.findViewById(R.id.splash_password_next).performClick();
        Intent info = shadowOf(pwd).getNextStartedActivity();
        assertEquals(SettingSelfInformationActivity.class.getName(), info.getComponent().getClassName());

        SettingSelfInformationActivity self = TestApp.start(SettingSelfInformationActivity.class, info);
        ((EditText) self.findViewById(R.id.info_name)).setText("赵六");
        ((EditText) self.findViewById(R.id.info_company)).setText("六合商贸");
        self.findViewById(R.id.splash_info_next).performClick();
        Intent gesture = next(self);
        assertEquals(GestureEditActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals(4, gesture.getIntExtra("from", -1));
        assertEquals(1, PreferenceHelper.getAccountState());
        JSONObject emp = server.employee(phone);
        assertEquals("赵六", emp.optString("name"));
        assertEquals(ImageUrlHelper.encodePassword("abc123"), emp.optString("_pwd"));
    }

    @Test
    public void wrongCodeIsRefused() {
        StubServer server = TestApp.server();
        GetVerifyCodeActivity page = TestApp.start(GetVerifyCodeActivity.class,
                new Intent().putExtra("SKIP_ACTIVITY_FLAG", 0));
        String code = enterCode(server, page, "13700000012");
        ((EditText) page.findViewById(R.id.register_input_numbers)).setText(code.equals("111111") ? "222222" : "111111");
        ShadowToast.reset();
        page.findViewById(R.id.splash_next).performClick();
        assertTrue(TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void resetForgottenPassword() {
        StubServer server = TestApp.server();
        String phone = "13800000003";
        String before = server.employee(phone).optString("_pwd");
        LoginActivity login = TestApp.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.log_in_forget_password).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(1, forgot.getIntExtra("SKIP_ACTIVITY_FLAG", -1));

        GetVerifyCodeActivity page = TestApp.start(GetVerifyCodeActivity.class, forgot);
        enterCode(server, page, phone);
        page.findViewById(R.id.splash_next).performClick();
        Intent set = next(page);
        assertEquals(SettingPasswordActivity.class.getName(), set.getComponent().getClassName());

        SettingPasswordActivity pwd = TestApp.start(SettingPasswordActivity.class, set);
        ((EditText) pwd.findViewById(R.id.splash_input_passwords)).setText("newpass1");
        pwd.findViewById(R.id.splash_password_next).performClick();
        Intent back = next(pwd);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ImageUrlHelper.encodePassword("newpass1"), server.employee(phone).optString("_pwd"));
        assertNotNull(TestApp.signIn(phone, "newpass1"));

        restore(server, phone, before);
    }

    /** Puts the shared account's password back for the other tests. */
    private static void restore(StubServer server, String phone, String pwd) {
        try {
            server.employee(phone).put("_pwd", pwd);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
