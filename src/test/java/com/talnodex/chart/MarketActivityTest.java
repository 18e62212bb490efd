package com.talnodex.chart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market chart draws, for today, the sows the department's farmers hold, as the server counts them. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    static String page(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void drawsTheSowsTheFarmersHold() throws Exception {
        int sows = 0;
        for (JSONObject c : TestApp.server().rows("customerNewV43")) {
            if ("cus".equals(c.optString("type"))) {
                sows += c.optInt("sowAmount");
            }
        }
        assertTrue(sows > 0);
        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));
        MarketActivity market = TestApp.start(MarketActivity.class, new Intent());
        market.onWindowFocusChanged(true);
        File page = new File(Environment.getExternalStorageDirectory(), "ixnofenClient/local_pie/threecolors.html");
        // the last of the seven days is today, which holds every farmer's sows
        String today = "," + sows + "\"";
        TestApp.await(() -> page(page).contains(today));
        assertTrue(page(page), page(page).contains(today));
    }
}
