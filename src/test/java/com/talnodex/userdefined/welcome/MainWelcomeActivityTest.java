package com.talnodex.userdefined.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talnodex.management.R;
import com.talnodex.user.login.LoginActivity;
import com.talnodex.user.register.GetVerifyCodeActivity;
import com.talnodex.userdefined.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome pages lead to sign-in and registration; About replays them and leads back. */
@RunWith(RobolectricTestRunner.class)
public class MainWelcomeActivityTest {

    @Test
    public void welcomeLeadsToLoginAndRegister() {
        MainWelcomeActivity welcome = Robolectric.buildActivity(MainWelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_log).getVisibility());

        welcome.findViewById(R.id.btn_wel_login).performClick();
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFromWelCome", false));

        welcome.findViewById(R.id.btn_wel_regist).performClick();
        Intent register = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GetVerifyCodeActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(2, register.getIntExtra("SKIP_ACTIVITY_FLAG", -1));
    }

    @Test
    public void aboutReplaysIntroAndReturns() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_us_welcome).performClick();
        Intent replay = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutWelcomeActivity.class.getName(), replay.getComponent().getClassName());

        AboutWelcomeActivity intro = Robolectric.buildActivity(AboutWelcomeActivity.class, replay).setup().get();
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.ll_log).getVisibility());
        intro.findViewById(R.id.btn_wel_confirm).performClick();
        Intent back = shadowOf(intro).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
