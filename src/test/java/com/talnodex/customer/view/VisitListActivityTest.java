package com.talnodex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.PointInfo;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.server.StubServer;
import com.talnodex.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

/** A customer's visit records, as the customer map's gallery opens them, list who visited. */
@RunWith(RobolectricTestRunner.class)
public class VisitListActivityTest {

    private static Intent intent() {
        return new Intent().putExtra("CUSTOMER_NAME", "丰收超市").putExtra("CUSTOMER_LEVEL_TEXT", "A")
                .putExtra("CUSTOMER_TYPE_TEXT", "超市").putExtra("CUSTOMER_CODE", "C001");
    }

    @Test
    public void listsTheCustomersVisits() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        StubServer server = TestApp.server();
        PointInfo here = new PointInfo();
        here.setAddress("城关镇中心街12号");
        here.setPoiName("丰收超市");
        String today = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        new CustomerVisitHandler(RuntimeEnvironment.getApplication()).startVisit(here, "C001", "丰收超市",
                TimeUtils.todayStartMillis() + "", null,
                null, "1", true, null, null, null);
        assertTrue(TestApp.await(() -> !server.rows("visit").isEmpty()));

        VisitListActivity screen = Robolectric.buildActivity(VisitListActivity.class, intent()).setup().get();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.visits != null));
        assertEquals(1, screen.adapter.getCount());
        assertEquals("李娜", screen.visits.get(0).getName());
        assertTrue(screen.visits.get(0).getTime().startsWith(today + " "));
    }

    /** Ending a planned visit sends the visit code its start was given, so the two sign rows pair up. */
    @Test
    public void endingAPlannedVisitKeepsItsCode() {
        CustomerFragmentTest.openMain("CustomerFragment");
        StubServer server = TestApp.server();
        PointInfo here = new PointInfo();
        here.setAddress("城关镇中心街12号");
        String plan = TimeUtils.todayStartMillis() + "";
        int before = server.rows("visit").size();
        CustomerVisitHandler visits = new CustomerVisitHandler(RuntimeEnvironment.getApplication());
        visits.startVisit(here, "C002", "绿野农资店", plan, plan, null, "0", true, null, null, null);
        assertTrue(TestApp.await(() -> "C002".equals(VisitPlanTools.getVisitingCustomerCode(""))
                && server.rows("visit").size() == before + 1));
        visits.startVisit(here, "C002", "绿野农资店", plan, plan, null, "0", false, null, null, null);
        assertTrue(TestApp.await(() -> server.rows("visit").size() == before + 2));
        String started = server.rows("visit").get(before).optString("visit_code");
        assertTrue(!started.isEmpty());
        assertEquals(started, server.rows("visit").get(before + 1).optString("visit_code"));
    }

    @Test
    public void serverDownTellsOfBadSignal() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        StubServer server = TestApp.server();
        server.setAvailable(false);
        try {
            VisitListActivity screen = Robolectric.buildActivity(VisitListActivity.class, intent()).setup().get();
            assertTrue(AttendanceManageActivityTest.awaitFrames(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "网络信号差，请稍后再试".equals(String.valueOf(
                            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
            assertNull(screen.visits);
            assertEquals(0, screen.adapter.getCount());
        } finally {
            server.setAvailable(true);
        }
    }
}
