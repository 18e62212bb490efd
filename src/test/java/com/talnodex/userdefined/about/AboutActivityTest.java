package com.talnodex.userdefined.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.ContactCustermServiceActivity;
import com.talnodex.activity.ServiceClauseActivity;
import com.talnodex.activity.UploadLogActivity;
import com.talnodex.activity.UserFeedbackActivity;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static String open(AboutActivity about, int item) {
        about.findViewById(item).performClick();
        return shadowOf(about).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void linksOpenAndCustomerServiceDials() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        AboutActivity about = TestApp.start(AboutActivity.class, new Intent(app, AboutActivity.class));
        // the version the upgrade check compares with the server's
        assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().matches("\\d+(\\.\\d+)+"));
        assertEquals(ServiceClauseActivity.class.getName(), open(about, R.id.about_us_service_clause));
        assertEquals(UploadLogActivity.class.getName(), open(about, R.id.about_us_upload_log));
        assertEquals(UserFeedbackActivity.class.getName(), open(about, R.id.about_us_user_feedback));
        assertEquals(ContactCustermServiceActivity.class.getName(), open(about, R.id.about_us_contact_cs));

        ContactCustermServiceActivity cs = TestApp.start(ContactCustermServiceActivity.class,
                new Intent(app, ContactCustermServiceActivity.class));
        cs.findViewById(R.id.tvPhone1).performClick();
        Intent dial = shadowOf(cs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000001", dial.getDataString());
        assertTrue(cs.isFinishing());
        TestApp.start(ServiceClauseActivity.class, new Intent(app, ServiceClauseActivity.class));
    }

    /** Fifteen taps on the icon ask for the export password; answers whether the wrong-password toast shows. */
    private static boolean exportRefused(AboutActivity about, String password) {
        ShadowToast.reset();
        for (int i = 0; i < 15; i++) {
            about.findViewById(R.id.ic_launcher).performClick();
        }
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return "密码错误，请重试！".equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDatabaseExportTakesOnlyItsPassword() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        AboutActivity about = TestApp.start(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertTrue(exportRefused(about, "123456"));
        assertFalse(exportRefused(about, "EXPORT_PASSWORD"));
    }
}
