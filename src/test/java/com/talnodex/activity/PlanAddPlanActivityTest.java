package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Customers picked for a future day become that day's visit plan on the server. */
@RunWith(RobolectricTestRunner.class)
public class PlanAddPlanActivityTest {

    @Test
    public void pickedCustomersArePlannedForTheDay() {
        CustomerFragmentTest.openMain("VisitFragment");
        StubServer server = TestApp.server();
        ShadowChoreographer.setPaused(true);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // the extras the visit tab's "add plan" menu sends
        PlanAddPlanActivity screen = TestApp.start(PlanAddPlanActivity.class, new Intent()
                .putExtra(PlanAddPlanActivity.planDateKey, String.valueOf(day.getTimeInMillis()))
                .putExtra("titleName", "新增计划").putExtra("showType", 1));
        ListView list = (ListView) screen.findViewById(R.id.list_plan);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.plans.size() > 0));

        // nothing picked: confirming is refused
        screen.findViewById(R.id.top_right_text).performClick();
        assertEquals("请选择计划客户", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        int row = -1;
        for (int i = 0; i < screen.plans.size(); i++) {
            if ("C001".equals(screen.plans.get(i).getCustomer().getCode())) {
                row = i;
            }
        }
        list.performItemClick(null, row, row);
        assertEquals("确定(1)", ((TextView) screen.findViewById(R.id.top_right_text)).getText().toString());
        screen.findViewById(R.id.top_right_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> {
            for (JSONObject p : server.rows("v40SyncVisitPlan")) {
                if (p.optString("customerCodes").contains("C001") && "P002".equals(p.optString("_emp"))) {
                    return true;
                }
            }
            return false;
        }));
    }
}
