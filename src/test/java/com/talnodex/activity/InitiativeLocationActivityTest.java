package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mapbar.map.MapRenderer;
import com.talnodex.TestApp;
import com.talnodex.camera.CameraActivity;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;
import com.talnodex.dao.PointInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** With no nearby place the user confirms the fix with a photo and a remark; without one the screen gives up. */
@RunWith(RobolectricTestRunner.class)
public class InitiativeLocationActivityTest {

    @Test
    public void noNearbyPlaceTakesAPhotoInstead() throws IOException {
        CustomerFragmentTest.openMain("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        AttendanceManageActivityTest.placeDevice(39.915, 116.404);
        PreferenceHelper.setMapType("com.talnodex.sales.gaode");
        // as a visit asks for its place with a photo
        InitiativeLocationActivity screen = TestApp.start(InitiativeLocationActivity.class, new Intent()
                .putExtra("titleName", "确认位置").putExtra("is_to_take_photo", true));
        TextView tip = (TextView) screen.findViewById(R.id.poi_list_tip);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> "周边无数据，请拍照定位".equals(tip.getText().toString())));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_photo_click).getVisibility());

        screen.findViewById(R.id.iv_photo).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("visitingLoaction/camera", camera.getStringExtra("typeFileFolder"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "loc.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("imgfilepath", photo.getPath()));
        ((EditText) screen.findViewById(R.id.remark)).setText("门店后门");

        // online without an address yet: asked to wait, the screen stays
        screen.findViewById(R.id.top_right_text).performClick();
        assertFalse(screen.isFinishing());

        // offline: what is known is returned with the photo, which is kept as a photo message
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.top_right_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        PointInfo point = result.getParcelableExtra("pointInfo");
        assertEquals(39.915, point.getLatitude(), 0.01);
        assertEquals(116.404, point.getLongitude(), 0.01);
        assertEquals(photo.getPath(), result.getStringExtra("intent_key_visit_img"));
        assertEquals("门店后门", result.getStringExtra("intent_key_visit_img_desc"));
        Cursor kept = DbOperator.getInstance(screen).query("ixnofen_photoMessage_tb_dl", null, "picPath=?",
                new String[] { photo.getPath() }, null, null, null);
        assertTrue(kept.moveToFirst());
        assertEquals("门店后门", kept.getString(kept.getColumnIndex("description")));
        kept.close();
    }

    @Test
    public void noNearbyPlaceWithoutPhotoModeCloses() {
        CustomerFragmentTest.openMain("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        AttendanceManageActivityTest.placeDevice(39.915, 116.404);
        PreferenceHelper.setMapType("com.talnodex.sales.gaode");
        InitiativeLocationActivity screen = TestApp.start(InitiativeLocationActivity.class, new Intent()
                .putExtra("titleName", "确认位置"));
        assertTrue(AttendanceManageActivityTest.awaitFrames(screen::isFinishing));
        assertEquals("没有找到位置", ((TextView) screen.findViewById(R.id.poi_list_tip)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_photo_click).getVisibility());
    }

    @Test
    public void theMapOutlivesAPauseAndGoesWithTheScreen() {
        CustomerFragmentTest.openMain("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        ActivityController<InitiativeLocationActivity> controller = Robolectric.buildActivity(InitiativeLocationActivity.class,
                new Intent().putExtra("titleName", "确认位置")).setup();
        InitiativeLocationActivity screen = controller.get();
        // back from the camera or the map list
        controller.pause().resume();
        MyMapView map = (MyMapView) screen.mapManager.getCurrentView();
        assertNotNull(map);
        assertNotNull(map.getMapRenderer());
        controller.pause().stop().destroy();
        assertNull(map.getMapRenderer());
    }

    @Test
    public void aMapSwitchAfterAFixShowsThePointPassedIn() {
        CustomerFragmentTest.openMain("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        AttendanceManageActivityTest.placeDevice(39.915, 116.404);
        PreferenceHelper.setMapType("com.talnodex.sales.gaode");
        PointInfo passed = new PointInfo();
        passed.setLatitude(39.92);
        passed.setLongitude(116.41);
        InitiativeLocationActivity screen = TestApp.start(InitiativeLocationActivity.class, new Intent()
                .putExtra("titleName", "确认位置").putExtra("is_to_take_photo", true).putExtra("pointInfo", passed));
        TextView tip = (TextView) screen.findViewById(R.id.poi_list_tip);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> "周边无数据，请拍照定位".equals(tip.getText().toString())));
        screen.findViewById(R.id.map_change_text).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectMapType", "com.talnodex.sales.baidu"));
        MapRenderer renderer = ((MyMapView) screen.mapManager.getCurrentView()).getMapRenderer();
        Point point = new Point((int) (116.41 * 100000), (int) (39.92 * 100000));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> point.equals(renderer.getWorldCenter())));
    }

    @Test
    public void aMapSwitchReleasesTheOldMapAndItsLocating() {
        CustomerFragmentTest.openMain("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        AttendanceManageActivityTest.placeDevice(39.915, 116.404);
        InitiativeLocationActivity screen = TestApp.start(InitiativeLocationActivity.class, new Intent()
                .putExtra("titleName", "确认位置"));
        AttendanceManageActivityTest.assertMapSwitchReleasesTheOldMapAndItsLocating(screen,
                () -> screen.mapManager.getCurrentView());
    }
}
