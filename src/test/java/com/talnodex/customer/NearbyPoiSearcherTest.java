package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.convertible.DynamicVisitIngActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.fragment.VisitFragment;
import com.talnodex.location.LocationInfo2;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A visit's place screen asks each nearby category in turn (the map data answers none) and then offers a
 * retry; with the visit modules configured, the visit tab takes a place on to the visit form.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyPoiSearcherTest {

    @Test
    public void nearbySearchEndsThenVisitModulesOpenTheForm() {
        MainFragmentActivity main = CustomerFragmentTest.openMain("VisitFragment");
        VisitFragment tab = (VisitFragment) main.getSupportFragmentManager().findFragmentByTag("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        PreferenceHelper.setMapType("com.talnodex.sales.baidu");
        // as the temporary visit asks for the customer's place; the fix reaches it as the Baidu provider reports one
        InitiativeLocationActivity screen = TestApp.start(InitiativeLocationActivity.class, new Intent()
                .putExtra("titleName", "客户拜访").putExtra("customerCode", "C001").putExtra("is_to_take_photo", true));
        LocationInfo2 fix = new LocationInfo2();
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        fix.setPointX(11640400);
        fix.setPointY(3991500);
        fix.setAddress("城关镇中心街12号");
        screen.onLocation(fix);
        // each nearby category is asked in turn; none answers, so the screen offers a retry
        TextView tip = (TextView) screen.findViewById(R.id.poi_list_tip);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> "poi查询失败,点击重试".equals(tip.getText().toString())));
        assertTrue(screen.findViewById(R.id.progress_layout).isClickable());

        // the place chosen comes back to the visit tab: module 29 has its visit form, so the form opens
        PointInfo place = new PointInfo();
        place.setLatitude(39.915);
        place.setLongitude(116.404);
        place.setAddress("城关镇中心街12号");
        place.setPoiName("丰收超市");
        tab.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("pointInfo", place).putExtra("customerCode", "C001"));
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicVisitIngActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("C001", form.getStringExtra("customerCode"));
        assertEquals("丰收超市", ((PointInfo) form.getParcelableExtra("pointInfo")).getPoiName());
    }
}
