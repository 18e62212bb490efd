package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.entity.DepartmentStat;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.widget.excelView.CHTableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new-customers card opens the new-customer level report, whose table counts the customers added this week;
 * its customers button opens the customer map on the chosen level. */
@RunWith(RobolectricTestRunner.class)
public class CustomNewLevelPieActivityTest {

    static int added(CustomNewLevelPieActivity screen, String department) {
        ListAdapter rows = ((CHTableView) screen.tableFragment.getView().findViewById(R.id.myTable)).getListView().getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            DepartmentStat row = (DepartmentStat) rows.getItem(i);
            if (department.equals(row.getName())) {
                return row.getCount();
            }
        }
        return -1;
    }

    @Test
    public void countsTheCustomersAddedThisWeek() throws Exception {
        for (JSONObject c : TestApp.server().rows("customerNewV43")) {
            if ("C001".equals(c.optString("code"))) {
                c.put("_new", true).put("_t", System.currentTimeMillis());
            }
        }
        Intent intent = VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_NEW_CUSTOMER);
        assertEquals(CustomNewLevelPieActivity.class.getName(), intent.getComponent().getClassName());
        CustomNewLevelPieActivity screen = TestApp.start(CustomNewLevelPieActivity.class, intent);
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("本周")), "", 1);
        // the week's trend is drawn per day; the table then counts the customer under the user's department
        assertTrue(TestApp.await(() -> !screen.isProgressShowing() && added(screen, "销售一部") == 1));
        // and the headline counts it
        assertTrue(TestApp.await(() -> "1".equals(
                ((TextView) screen.chartFragment.getView().findViewById(R.id.tv_customer_new_sum)).getText().toString())));

        // the customers button opens the customer map on the chosen level, which it looks up by code
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("A类")), "", 3);
        screen.findViewById(R.id.tv_location).performClick();
        Intent customers = shadowOf(screen).getNextStartedActivity();
        assertEquals(576, customers.getIntExtra("status", 0));
        assertEquals("L1", customers.getStringExtra("level"));
    }

    @Test
    public void aLoadWithNoRowsEmptiesTheTable() throws Exception {
        for (JSONObject c : TestApp.server().rows("customerNewV43")) {
            if ("C001".equals(c.optString("code"))) {
                c.put("_new", true).put("_t", System.currentTimeMillis());
            }
        }
        CustomNewLevelPieActivity screen = TestApp.start(CustomNewLevelPieActivity.class,
                VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_NEW_CUSTOMER));
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("本周")), "", 1);
        assertTrue(TestApp.await(() -> !screen.isProgressShowing() && added(screen, "销售一部") == 1));
        // the next filter's answer holds no department rows
        screen.tableFragment.loadReport(new HashMap<String, Object>(), screen.getSift());
        assertEquals(-1, added(screen, "销售一部"));
    }
}
