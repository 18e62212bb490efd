package com.talnodex.convertible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.activity.CustomerDetailActivity;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** A visit started from the customer's detail is checked in at the picked place, its form is sent with the visit and the visit finishes. */
@RunWith(RobolectricTestRunner.class)
public class DynamicVisitIngActivityTest {

    /** The extras CustomerDetailActivity.startVisit sends once the location screen gave a point. */
    static Intent visitIntent() {
        PointInfo point = new PointInfo();
        point.setLatitude(39.915);
        point.setLongitude(116.404);
        point.setPoiName("丰收超市");
        point.setAddress("城关镇中心街12号");
        point.setLocationType("1");
        String now = String.valueOf(System.currentTimeMillis());
        return new Intent().putExtra("customerCode", "C001").putExtra("customerName", "丰收超市")
                .putExtra("visitDate", now).putExtra("planDate", now).putExtra("isTemp", "1")
                .putExtra("intent_key_visit_img", "").putExtra("intent_key_visit_img_desc", "")
                .putExtra("moduleid", "1101").putExtra("modulesid", "29").putExtra("titleName", "丰收超市")
                .putExtra("btnName", "完成").putExtra("pointInfo", point);
    }

    public static List<View> views(View v) {
        List<View> out = new ArrayList<View>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        for (View v : views(root)) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void checkInThenTheVisitFormReachTheServer() {
        CustomerFragmentTest.openMain("VisitFragment");
        StubServer server = TestApp.server();
        ShadowChoreographer.setPaused(true);
        // the customer's visit button: locate first (request 23), then the location screen's point (102)
        CustomerDetailActivity detail = TestApp.start(CustomerDetailActivity.class, new Intent().putExtra("code", "C001"));
        detail.findViewById(R.id.tv_visit).performClick();
        Intent ask = shadowOf(detail).getNextStartedActivity();
        shadowOf(detail).receiveResult(ask, 23, new Intent().putExtra("loc", true));
        Intent locate = shadowOf(detail).getNextStartedActivity();
        assertEquals(InitiativeLocationActivity.class.getName(), locate.getComponent().getClassName());
        shadowOf(detail).receiveResult(locate, -1, new Intent().putExtra("pointInfo", (PointInfo) visitIntent().getParcelableExtra("pointInfo")));
        Intent[] visit = new Intent[1];
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> (visit[0] = shadowOf(detail).getNextStartedActivity()) != null));
        assertEquals(DynamicVisitIngActivity.class.getName(), visit[0].getComponent().getClassName());
        DynamicVisitIngActivity screen = TestApp.start(DynamicVisitIngActivity.class, visit[0]);
        assertTrue("no point " + visit[0].getExtras(), visit[0].getParcelableExtra("pointInfo") != null);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> "丰收超市".equals(((TextView) screen.findViewById(R.id.location_poiName)).getText().toString())));

        // the visit content is required: an empty form is refused and nothing is sent
        screen.confirmSubmit();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("拜访内容不允许为空"));
        assertEquals(null, shadowOf(screen).getResultIntent());
        ShadowDialog.getLatestDialog().dismiss();

        // a count field takes a number; the text fields take the visit's notes
        String label = "";
        for (View v : views(screen.findViewById(R.id.customer_parent))) {
            if (v instanceof EditText) {
                ((EditText) v).setText(label.contains("库存") ? "20" : "新品陈列已谈妥");
            } else if (v instanceof TextView) {
                label = ((TextView) v).getText().toString();
            }
        }
        // checked in at the customer: the visit's start reached the server with the picked point
        JSONObject started = null;
        for (JSONObject r : server.rows("visit")) {
            if ("C001".equals(r.optString("code")) && "0".equals(r.optString("signType"))) {
                started = r;
            }
        }
        assertEquals(39.915, started.optDouble("lat"), 0.001);
        String visitCode = started.optString("visit_code");

        screen.confirmSubmit();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> {
            for (JSONObject r : server.rows("record")) {
                String xml = r.optString("xml");
                if (xml.contains("新品陈列已谈妥") && xml.contains(visitCode)) {
                    return true;
                }
            }
            return false;
        }));
        // the form saved: the visit is reported finished to the screen that started it
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> shadowOf(screen).getResultIntent() != null));
        assertEquals(785, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isComplete", false));
        // the finish closes the visit it started: the customer keeps one visit, finished
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> "0".equals(visitStatuses("C001"))));
    }

    /** The statuses of the customer's visits in the local visit history, in one string. */
    static String visitStatuses(String customerCode) {
        Cursor c = DbOperator.getInstance(RuntimeEnvironment.getApplication()).rawQueryWithArgs(
                "select visitStatus from v40_self_visit_history where customerCode=?", new String[] { customerCode });
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            out.append(c.getString(0));
        }
        c.close();
        return out.toString();
    }

    @Test
    public void backSavesADraftAndLeavesTheVisitOpen() {
        CustomerFragmentTest.openMain("VisitFragment");
        ShadowChoreographer.setPaused(true);
        DynamicVisitIngActivity screen = TestApp.start(DynamicVisitIngActivity.class, visitIntent());
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(785, shadowOf(screen).getResultCode());
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("isComplete", true));
        assertEquals("C001", shadowOf(screen).getResultIntent().getStringExtra("customerCode"));
        assertTrue(com.talnodex.util.PreferenceHelper.isCustomerVisitingDraft());
    }
}
