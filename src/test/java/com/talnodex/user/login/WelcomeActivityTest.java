package com.talnodex.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.convertible.CheckActivity;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The server address is a setting: changed on the debug welcome page or the check page, kept over a restart. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** Starts from the built-in server address and returns the local server's host:port. */
    private static String localServer() {
        String local = "127.0.0.1:" + TestApp.server().getPort();
        PreferenceHelper.setServerUrl("");
        restart();
        assertEquals("http://mobile.appserver.example", ApiUrls.getServerHost());
        return local;
    }

    private static void restart() {
        ((SOSApplication) RuntimeEnvironment.getApplication()).loadConfig();
    }

    @Test
    public void debugWelcomePagePointsTheAppAtAnotherServer() {
        String local = localServer();
        ApiUrls.setDebugMode(true); // a debug build shows the address link
        WelcomeActivity welcome = TestApp.start(WelcomeActivity.class, new Intent());
        welcome.findViewById(R.id.url_modify).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("http://" + local);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://" + local, ApiUrls.getServerHost());

        restart();
        assertEquals("http://" + local, ApiUrls.getServerHost());
        LoginActivity login = TestApp.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.log_in_tel)).setText(TestApp.PHONE);
        ((EditText) login.findViewById(R.id.log_in_passwords)).setText(TestApp.PASSWORD);
        login.findViewById(R.id.log_in_btn).performClick();
        assertTrue(TestApp.await(() -> PreferenceHelper.getAccountState() == 2));
    }

    @Test
    public void checkPageChangesTheAddress() {
        String local = localServer();
        CheckActivity check = TestApp.start(CheckActivity.class, new Intent());
        ((EditText) check.findViewById(R.id.et_url)).setText(local);
        check.findViewById(R.id.et_url_btn).performClick();
        assertEquals("地址已经修改为：http://" + local, ShadowToast.getTextOfLatestToast());
        restart();
        assertEquals("http://" + local, ApiUrls.getServerHost());
    }
}
