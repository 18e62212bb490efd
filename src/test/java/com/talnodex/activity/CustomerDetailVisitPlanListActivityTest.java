package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.util.db.DbOperator;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** A customer's pending plans are listed; deleting one takes the customer out of that day's plan. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailVisitPlanListActivityTest {

    static String day(int ahead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, ahead);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return String.valueOf(day.getTimeInMillis());
    }

    static String customersOn(String date) {
        Cursor c = DbOperator.getInstance(RuntimeEnvironment.getApplication()).query("v30_visitplan_tb", null,
                "planDate=?", new String[] { date }, null, null, null);
        String codes = c.moveToFirst() ? c.getString(c.getColumnIndex("customerCodes")) : null;
        c.close();
        return codes;
    }

    @Test
    public void deletedPlansLoseTheCustomer() {
        CustomerFragmentTest.openMain("VisitFragment");
        ShadowChoreographer.setPaused(true);
        // the plans the calendar dialog would add
        VisitPlanManager plans = new VisitPlanManager(RuntimeEnvironment.getApplication(), true);
        String shared = day(2), own = day(3);
        plans.addCustomersToPlan(shared, Arrays.asList("C001", "C002"));
        plans.addCustomersToPlan(own, Arrays.asList("C001"));
        plans.addCustomersToPlan(day(4), Arrays.asList("C002"));

        CustomerDetailVisitPlanListActivity screen = TestApp.start(CustomerDetailVisitPlanListActivity.class,
                new Intent().putExtra("customerCode", "C001"));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.planAdapter.getCount() == 2));

        // add plan opens the calendar for this customer
        screen.findViewById(R.id.top_right_text).performClick();
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals("C001", calendar.getStringExtra("intent_cusCode"));

        // tick both rows in edit mode and delete
        ListView list = (ListView) screen.findViewById(R.id.listview);
        screen.editButton.performClick();
        for (int i = 0; i < 2; i++) {
            list.performItemClick(screen.planAdapter.getView(i, null, list), i, i);
        }
        screen.findViewById(R.id.btn_del).performClick();
        assertEquals(0, screen.planAdapter.getCount());
        assertEquals("C002", customersOn(shared));
        assertEquals(null, customersOn(own));
        assertEquals("C002", customersOn(day(4)));

        // back: the caller learns how many are left
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(24, shadowOf(screen).getResultCode());
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("count", -1));
    }
}
