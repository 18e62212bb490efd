package com.talnodex.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.management.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The farming gallery's customer map counts the dealers and the other customers (farmers) the manager's staff hold. */
@RunWith(RobolectricTestRunner.class)
public class LocationCustomerActivityTest {

    @Test
    public void countsDealersAndFarmers() {
        int dealers = 0;
        int farmers = 0;
        for (JSONObject c : TestApp.server().rows("customerNewV43")) {
            if ("dis".equals(c.optString("type"))) {
                dealers++;
            } else {
                farmers++;
            }
        }
        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));
        LocationCustomerActivity map = TestApp.start(LocationCustomerActivity.class, new Intent());
        TextView farmersView = (TextView) map.findViewById(R.id.textview_famers);
        TextView dealersView = (TextView) map.findViewById(R.id.textview_dealers);
        String expected = "养殖户" + farmers + "人";
        TestApp.await(() -> expected.contentEquals(farmersView.getText()));
        assertEquals(expected, farmersView.getText().toString());
        assertEquals("经销商" + dealers + "人", dealersView.getText().toString());
    }
}
