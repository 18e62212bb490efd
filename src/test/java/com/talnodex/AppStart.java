package com.talnodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.talnodex.management.R;
import com.talnodex.user.login.LoginActivity;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): runs the app's launcher activity under Robolectric against the local server
 * replacement and prints the texts of each screen it reaches; on the welcome and login screens it goes on to sign in
 * (-Dphone and -Dpassword, by default an employee of the server's starting data). Not a test: run it with
 * -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; intent != null && screen < 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            if (activity instanceof MainWelcomeActivity) {
                activity.findViewById(R.id.btn_wel_login).performClick();
            } else if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.log_in_tel)).setText(System.getProperty("phone", TestApp.PHONE));
                ((EditText) activity.findViewById(R.id.log_in_passwords)).setText(System.getProperty("password", TestApp.PASSWORD));
                activity.findViewById(R.id.log_in_btn).performClick();
            }
            Intent[] next = new Intent[1];
            TestApp.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
            intent = next[0];
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
