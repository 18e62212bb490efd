package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.mapbar.map.MapRenderer;
import com.talnodex.TestApp;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.location.LocationInfo2;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.server.StubServer;
import com.talnodex.util.PreferenceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Attendance check-in on the map the user picked takes the device position and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceManageActivityTest {

    /** Grants location, turns GPS and network on and puts the device at the given place. */
    public static void placeDevice(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(lm);
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadow.simulateLocation(l);
        }
    }

    /** Like TestApp.await (up to 20 s), but lets the clock run on by a frame at a time, so held frames (layout, attach) happen. */
    public static boolean awaitFrames(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    @Test
    public void checkInSendsThePositionToTheServer() {
        CustomerFragmentTest.openMain("VisitFragment");
        // the screen's endless view animations would keep the looper busy for ever: frames wait for the clock
        ShadowChoreographer.setPaused(true);
        StubServer server = TestApp.server();
        placeDevice(39.915, 116.404);
        AttendanceManageActivity screen = TestApp.start(AttendanceManageActivity.class, null);
        // The map switch opens the map list; picking the AMap map comes back under 99 and is kept
        screen.findViewById(R.id.map_change_text).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        MapListActivity list = TestApp.start(MapListActivity.class, pick);
        list.findViewById(R.id.ll_gd).performClick();
        assertTrue(list.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("com.talnodex.sales.gaode", PreferenceHelper.getMapType());
        assertTrue("no fix", awaitFrames(() -> screen.selectedLocation != null));

        screen.findViewById(R.id.btn_check_in).performClick();
        screen.findViewById(R.id.attendance_btn).performClick();
        JSONObject[] row = new JSONObject[1];
        assertTrue(awaitFrames(() -> {
            for (JSONObject r : server.rows("attendance")) {
                if ("P002".equals(r.optString("_emp"))) {
                    row[0] = r;
                }
            }
            return row[0] != null;
        }));
        assertEquals("0", row[0].optString("flag"));
        assertEquals(39.915, row[0].optDouble("lat"), 0.01);
        assertEquals(116.404, row[0].optDouble("lng"), 0.01);
    }

    @Test
    public void theDefaultMapCentresOnAFixAtStreetScale() {
        CustomerFragmentTest.openMain("VisitFragment");
        ShadowChoreographer.setPaused(true);
        AttendanceManageActivity screen = TestApp.start(AttendanceManageActivity.class, null);
        LocationInfo2 fix = new LocationInfo2();
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        fix.setPointX(11640400);
        fix.setPointY(3991500);
        screen.onLocation(fix);
        MapRenderer renderer = ((MyMapView) screen.mapController.getCurrentView()).getMapRenderer();
        assertTrue(awaitFrames(() -> new Point(11640400, 3991500).equals(renderer.getWorldCenter())));
        // centring keeps the street-scale zoom the map was made ready with
        assertEquals(14f, renderer.getZoomLevel(), 0.01f);
    }

    @Test
    public void theMapOutlivesAPauseAndGoesWithTheScreen() {
        CustomerFragmentTest.openMain("VisitFragment");
        ShadowChoreographer.setPaused(true);
        ActivityController<AttendanceManageActivity> controller = Robolectric.buildActivity(AttendanceManageActivity.class).setup();
        AttendanceManageActivity screen = controller.get();
        controller.pause().resume();
        MyMapView map = (MyMapView) screen.mapController.getCurrentView();
        assertNotNull(map);
        assertNotNull(map.getMapRenderer());
        controller.pause().stop().destroy();
        assertNull(map.getMapRenderer());
    }

    @Test
    public void aMapSwitchReleasesTheOldMapAndItsLocating() {
        CustomerFragmentTest.openMain("VisitFragment");
        ShadowChoreographer.setPaused(true);
        placeDevice(39.915, 116.404);
        AttendanceManageActivity screen = TestApp.start(AttendanceManageActivity.class, null);
        assertMapSwitchReleasesTheOldMapAndItsLocating(screen, () -> screen.mapController.getCurrentView());
    }

    /** Switches the screen's map to another type and checks the old map and its location updates are gone. */
    static void assertMapSwitchReleasesTheOldMapAndItsLocating(Activity screen, Supplier<View> currentMap) {
        ShadowLocationManager device = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
        assertTrue(awaitFrames(() -> !device.getLocationUpdateListeners().isEmpty()));
        List<LocationListener> before = new ArrayList<>(device.getLocationUpdateListeners());
        MyMapView oldMap = (MyMapView) currentMap.get();
        screen.findViewById(R.id.map_change_text).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectMapType", "com.talnodex.sales.gaode"));
        assertNull(oldMap.getMapRenderer());
        for (LocationListener l : before) {
            assertFalse(device.getLocationUpdateListeners().contains(l));
        }
    }
}
