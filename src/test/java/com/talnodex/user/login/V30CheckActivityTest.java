package com.talnodex.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.util.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Device (V3.0) validation: a registered terminal is signed in, an unknown one refused, a failed request retried. */
@RunWith(RobolectricTestRunner.class)
public class V30CheckActivityTest {

    private static String text(V30CheckActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void registeredTerminalIsSignedIn() throws Exception {
        StubServer server = TestApp.server();
        JSONObject emp = server.employee("13800000003");
        String device = emp.optString("device");
        emp.put("device", "V30-TERMINAL-1");
        try {
            PreferenceHelper.setCurrentAccount("V30-TERMINAL-1"); // a V3.0 terminal's account is its device id
            V30CheckActivity page = TestApp.start(V30CheckActivity.class, new Intent());
            String isV30 = RuntimeEnvironment.getApplication().getString(R.string.check_is_v30);
            assertTrue(TestApp.await(() -> isV30.equals(text(page, R.id.check_tips))));
            assertEquals(3, PreferenceHelper.getAccountState());
            assertEquals("E1001", PreferenceHelper.getEntCode());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(LoadingActivity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            emp.put("device", device);
        }
    }

    @Test
    public void unknownTerminalIsRefusedOnTheLoginScreen() {
        TestApp.server();
        LoginActivity login = TestApp.start(LoginActivity.class, new Intent());
        ShadowToast.reset();
        login.findViewById(R.id.log_in_check_v30).performClick();
        assertTrue(TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("该终端未登记", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceHelper.getAccountState());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedRequestOffersRetry() {
        TestApp.server();
        PreferenceHelper.setServerUrl("127.0.0.1:1");
        ((SOSApplication) RuntimeEnvironment.getApplication()).loadConfig();
        V30CheckActivity page = TestApp.start(V30CheckActivity.class, new Intent());
        View retry = page.findViewById(R.id.check_load_another);
        assertTrue(TestApp.await(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_loading_error_tips), text(page, R.id.check_tips));

        TestApp.server();
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_loading), text(page, R.id.check_tips));
    }
}
