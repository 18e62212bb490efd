package com.talnodex.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G10: the dealer and farmer map counts the synced dealers and sums the herds of the farmers, each farmer once. */
@RunWith(RobolectricTestRunner.class)
public class LocationCustomerActivityTest {

    @Test
    public void countsDealersAndSumsHerds() {
        int dealers = 0;
        int sows = 0;
        int pigs = 0;
        for (JSONObject c : TestApp.server().rows("customerNewV43")) {
            if ("dis".equals(c.optString("type"))) {
                dealers++;
            } else {
                sows += c.optInt("sowAmount");
                pigs += c.optInt("fatAmount");
            }
        }
        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));

        // as the farming gallery (module 8700) opens it
        LocationCustomerActivity map = TestApp.start(LocationCustomerActivity.class, new Intent());
        String dealerText = "经销商" + dealers + "人";
        TestApp.await(() -> dealerText.equals(map.dealersCountView.getText().toString()));
        assertEquals(dealerText, map.dealersCountView.getText().toString());
        assertEquals("母猪" + sows + "头", map.sowNumView.getText().toString());
        assertEquals("肥猪" + pigs + "头", map.pigNumView.getText().toString());
    }
}
