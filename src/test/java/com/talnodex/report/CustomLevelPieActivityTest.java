package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.entity.DepartmentStat;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.widget.excelView.CHTableView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The total-customers card opens the level report, which totals the customers the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class CustomLevelPieActivityTest {

    static DepartmentStat row(CustomLevelPieActivity screen, String name) {
        ListAdapter rows = ((CHTableView) screen.tableFragment.getView().findViewById(R.id.myTable)).getListView().getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            DepartmentStat row = (DepartmentStat) rows.getItem(i);
            if (name.equals(row.getName())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void totalsTheUsersCustomersByLevel() {
        Set<String> levels = new HashSet<String>();
        for (JSONObject d : TestApp.server().rows("dictionary")) {
            if ("cust_levels".equals(d.optString("parent_code"))) {
                levels.add(d.optString("code"));
            }
        }
        int customers = 0;
        for (JSONObject c : TestApp.server().rows("customerNewV43")) {
            if ("P002".equals(c.optString("_owner")) && levels.contains(c.optString("levels"))) {
                customers++;
            }
        }
        assertTrue(customers > 0);

        Intent intent = VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_TOTAL_CUSTOMER);
        assertEquals(CustomLevelPieActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("全部", intent.getStringExtra("level"));
        CustomLevelPieActivity screen = TestApp.start(CustomLevelPieActivity.class, intent);
        assertTrue(TestApp.await(() -> row(screen, "全部") != null && !screen.isProgressShowing()));
        assertEquals(customers, row(screen, "全部").getTotal());
        // the headline reads the same total
        int total = customers;
        assertTrue(TestApp.await(() -> String.valueOf(total).equals(
                ((TextView) screen.chartFragment.getView().findViewById(R.id.tv_customer_new_sum)).getText().toString())));
    }
}
