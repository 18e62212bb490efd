package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.entity.DepartmentStat;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.module.ReportSift;
import com.talnodex.widget.excelView.CHTableView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void aNewIntentBringsItsOwnFilter() {
        Intent intent = VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_TOTAL_CUSTOMER);
        ActivityController<CustomLevelPieActivity> controller = Robolectric.buildActivity(CustomLevelPieActivity.class, intent).setup();
        CustomLevelPieActivity screen = controller.get();
        assertTrue(TestApp.await(() -> !screen.isProgressShowing()));
        // the screen, already open, is handed this month's filter
        controller.newIntent(new Intent(intent).putExtra("LocationSift", (Parcelable) new ReportSift("统计图", "本月", "", "", false, false)));
        assertEquals("本月", screen.getSift().time);
        assertEquals("本月", ((TextView) screen.findViewById(R.id.tv_sift_time)).getText().toString());
    }

    @Test
    public void aRotatedScreenKeepsOneChartAndOneTable() {
        Intent intent = VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_TOTAL_CUSTOMER);
        ActivityController<CustomLevelPieActivity> controller = Robolectric.buildActivity(CustomLevelPieActivity.class, intent).setup();
        assertTrue(TestApp.await(() -> row(controller.get(), "全部") != null && !controller.get().isProgressShowing()));
        CustomLevelPieActivity screen = controller.recreate().get();
        assertTrue(TestApp.await(() -> !screen.isProgressShowing()));
        int shown = 0;
        int held = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.report_charts_content) {
                held++;
                shown += f.isHidden() ? 0 : 1;
            }
        }
        assertEquals(2, held);
        assertEquals(1, shown);
        // and the restored table is the one the load fills
        assertTrue(TestApp.await(() -> row(screen, "全部") != null));
    }
}
