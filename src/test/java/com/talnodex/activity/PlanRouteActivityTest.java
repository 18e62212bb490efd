package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.customer.RouteManager;
import com.talnodex.widget.CalendarDialog;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** A route made of picked customers is saved on the server and listed in the routes screen. */
@RunWith(RobolectricTestRunner.class)
public class PlanRouteActivityTest {

    static JSONObject route(StubServer server, String name) {
        for (JSONObject r : server.rows("v40SyncVisitRoute")) {
            if (name.equals(r.optString("name"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void newRouteOfPickedCustomersIsSavedAndListed() {
        CustomerFragmentTest.openMain("VisitFragment");
        StubServer server = TestApp.server();
        ShadowChoreographer.setPaused(true);
        ActivityController<PlanRouteActivity> shown = Robolectric.buildActivity(PlanRouteActivity.class, new Intent()).setup();
        PlanRouteActivity routes = shown.get();
        routes.findViewById(R.id.btn_addcustomer).performClick();
        Intent next = shadowOf(routes).getNextStartedActivity();
        assertEquals(PlanAddRouteActivity.class.getName(), next.getComponent().getClassName());

        PlanAddRouteActivity add = TestApp.start(PlanAddRouteActivity.class, next);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> add.plans != null && add.plans.size() > 0));
        // nothing picked: refused
        add.findViewById(R.id.top_right_text).performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        int row = -1;
        for (int i = 0; i < add.plans.size(); i++) {
            if ("C001".equals(add.plans.get(i).getCustomer().getCode())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        ListView list = (ListView) add.findViewById(R.id.list_plan);
        list.performItemClick(null, row, row);
        add.findViewById(R.id.top_right_text).performClick();
        assertTrue(add.isFinishing());
        Intent naming = shadowOf(add).getNextStartedActivity();
        assertEquals(PlanNewRouteNameDialogActivity.class.getName(), naming.getComponent().getClassName());

        PlanNewRouteNameDialogActivity dialog = TestApp.start(PlanNewRouteNameDialogActivity.class, naming);
        // an empty name is refused
        dialog.findViewById(R.id.newplanconfirm).performClick();
        assertEquals("线路名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        ((EditText) dialog.findViewById(R.id.newplanname)).setText("东线");
        dialog.findViewById(R.id.newplanconfirm).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> route(server, "东线") != null));
        assertEquals("C001", route(server, "东线").optString("customerCodes"));

        // back in the routes screen, the new route is listed
        shown.pause().resume();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> {
            if (routes.routes == null) {
                return false;
            }
            for (com.talnodex.dao.Route r : routes.routes) {
                if ("东线".equals(r.getName())) {
                    return true;
                }
            }
            return false;
        }));

        // edit: tick every route and delete: gone from the server
        routes.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(routes).getNextStartedActivity();
        assertEquals(PlanEditRouteActivity.class.getName(), edit.getComponent().getClassName());
        PlanEditRouteActivity editor = TestApp.start(PlanEditRouteActivity.class, edit);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> editor.routes != null && editor.routes.size() > 0));
        editor.chooseCheckBox.performClick();
        assertEquals("删除(" + editor.routes.size() + ")", editor.deleteButton.getText().toString());
        editor.deleteButton.performClick();
        assertEquals(0, editor.routes.size());
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> route(server, "东线") == null));
    }

    @Test
    public void routeDetailsGoToTheCalendarAndEditsReachTheServer() {
        CustomerFragmentTest.openMain("VisitFragment");
        StubServer server = TestApp.server();
        ShadowChoreographer.setPaused(true);
        // a route as the name dialog saves it
        new RouteManager(RuntimeEnvironment.getApplication()).saveRoute(null, "西线", Arrays.asList("C001", "C002"));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> route(server, "西线") != null));

        PlanRouteActivity routes = TestApp.start(PlanRouteActivity.class, new Intent());
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> routes.routes != null && routes.routes.size() == 1));
        ListView list = (ListView) routes.findViewById(R.id.list_route);
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(routes).getNextStartedActivity();
        PlanRouteDetailsActivity details = TestApp.start(PlanRouteDetailsActivity.class, open);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> details.route != null));
        assertEquals("2家客户", details.pageTitle.getText().toString());

        // add to calendar: the calendar gets the route's customers
        details.findViewById(R.id.btn_addPlan).performClick();
        Intent calendar = shadowOf(details).getNextStartedActivity();
        assertEquals(CalendarDialog.class.getName(), calendar.getComponent().getClassName());
        assertEquals("C001,C002", calendar.getStringExtra("intent_cusCode"));
        assertEquals("西线", calendar.getStringExtra("intent_routeName"));

        // edit: drop the first customer, rename, done
        details.findViewById(R.id.btn_modifyPlan).performClick();
        PlanEditRouteDetailsActivity edit = TestApp.start(PlanEditRouteDetailsActivity.class,
                shadowOf(details).getNextStartedActivity());
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> edit.adapter.getCount() == 2));
        assertEquals("西线", edit.nameEdit.getText().toString());
        ListView events = (ListView) edit.findViewById(R.id.list_plan);
        events.performItemClick(edit.adapter.getView(0, null, events), 0, 0);
        edit.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, edit.adapter.getCount());
        edit.nameEdit.setText("");
        edit.findViewById(R.id.top_right_text).performClick();
        assertEquals("线路名称不能为空", ShadowToast.getTextOfLatestToast());
        edit.nameEdit.setText("北线");
        edit.findViewById(R.id.top_right_text).performClick();
        assertEquals(1000, shadowOf(edit).getResultCode());
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> route(server, "北线") != null));
        assertEquals("C002", route(server, "北线").optString("customerCodes"));
        assertNull(route(server, "西线"));
    }
}
