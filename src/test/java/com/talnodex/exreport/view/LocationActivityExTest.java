package com.talnodex.exreport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mapbar.map.Vector2D;
import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.exreport.dao.LocationAnnotation;
import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.management.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The owner's live staff map, refreshed, counts the staff who reported a location (blue). */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityExTest {

    /** A check-in with its position, as the attendance screen uploads it, from another employee's device. */
    public static void checkIn(String phone) throws Exception {
        String body = "uplinkStr=" + URLEncoder.encode("{\"type\":\"chockingIn\",\"data\":{\"deviceId\":\"" + phone
                + "\",\"lat\":\"39.915\",\"lng\":\"116.404\",\"address\":\"城关镇中心街12号\"}}", "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestApp.server().getPort()
                + "/mobile-0.0.1-SNAPSHOT/uplinkdata/uplink.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void countsStaffWithAReportedLocation() throws Exception {
        checkIn("13800000003");
        Set<String> located = new HashSet<String>();
        for (JSONObject l : TestApp.server().rows("location")) {
            if (Arrays.asList("P001", "P002", "P003").contains(l.optString("_emp"))) {
                located.add(l.optString("_emp"));
            }
        }
        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));

        LocationActivityEx map = TestApp.start(LocationActivityEx.class, new Intent());
        TextView blue = (TextView) map.findViewById(R.id.button_blue);
        // the first load shows the local table; the refresh button syncs it from the server
        assertTrue(TestApp.await(() -> !map.showHint));
        map.findViewById(R.id.top_right_btn_refesh).performClick();
        TestApp.await(() -> String.valueOf(located.size()).equals(blue.getText().toString()));
        assertEquals(String.valueOf(located.size()), blue.getText().toString());
    }

    @Test
    public void cardTapWithoutListenerDoesNothing() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LocationInfo info = new LocationInfo();
        info.setCode("P002");
        info.setName("员工");
        LocationAnnotation item = new LocationAnnotation(0, new Point(), 0, new Vector2D(0, 0), null);
        item.setLocationInfo(info);
        View card = new LocationPagerAdapter(a, a.getLayoutInflater(), Arrays.asList(item)).getView(0, null, new FrameLayout(a));
        card.findViewById(R.id.left_ll).performClick();
        card.findViewById(R.id.right_ll).performClick();
    }
}
