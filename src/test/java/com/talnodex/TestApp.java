package com.talnodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.user.login.LoginActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.StartupSyncController;
import com.talnodex.util.PreferenceHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: the local server replacement, the app pointed at it through its own server-address setting,
 * sign-in through the login screen, and running the main looper while the server's answers come back.
 */
public final class TestApp {
    /** An employee account of the server's starting data. */
    public static final String PHONE = "13800000002";
    public static final String PASSWORD = "123456";

    private static StubServer server;

    private TestApp() {
    }

    /**
     * Starts the server once and points the app at it, as the server-address screen does. A test's application is
     * new, but the app's static caches live on in the test sandbox: they are dropped first, as a new process would.
     */
    public static StubServer server() {
        forget(PreferenceHelper.class, "sessionPrefs");
        forget(PreferenceHelper.class, "defaultPrefs");
        if (server == null) {
            server = StubServer.start(0);
        }
        PreferenceHelper.setServerUrl("127.0.0.1:" + server.getPort());
        ((SOSApplication) RuntimeEnvironment.getApplication()).loadConfig();
        PreferenceHelper.setPluginServerUrl(ApiUrls.getApiBaseUrl() + "mobile");
        return server;
    }

    private static void forget(Class<?> type, String staticField) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or thirty seconds have passed; answers whether it holds. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Signs in through the login screen; returns the intent of the screen it goes on to, or null. */
    public static Intent signIn(String phone, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.log_in_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.log_in_passwords)).setText(password);
        // Screens started before this sign-in are passed over, so the wait is for the one the login starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        login.findViewById(R.id.log_in_btn).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the loading screen's startup sync; answers its closing message (0: done), or -1 if it never ends. */
    public static int startupSync() {
        int[] state = { -1 };
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1) {
                    state[0] = msg.what;
                }
            }
        };
        new Thread(() -> {
            StartupSyncController sync = new StartupSyncController(RuntimeEnvironment.getApplication(), handler);
            sync.startPush();
            sync.startLocationReportOrServices();
        }).start();
        await(() -> state[0] >= 0);
        return state[0];
    }

    /** Starts an activity of the given class with the intent and runs it to resumed. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
