package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.dao.Customer;
import com.talnodex.management.R;
import com.talnodex.report.VisitCollectChartActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The visit-frequency report splits the user's customers by this week's visits; a slice lists its customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomVisitPieActivityTest {

    static int position(ListView list, String name) {
        ListAdapter items = list.getAdapter();
        for (int i = 0; items != null && i < items.getCount(); i++) {
            Object item = items.getItem(i);
            if (item instanceof PieSerie && name.equals(((PieSerie) item).getName())
                    || item instanceof Customer && name.equals(((Customer) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsTheCustomersVisitedOnceThisWeek() throws Exception {
        VisitCollectChartActivityTest.uploadVisit(TestApp.PHONE, "V-PIE-1");
        Intent next = TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));

        // as customer.view.OpenCustomVisitPieListener starts it
        CustomVisitPieActivity screen = TestApp.start(CustomVisitPieActivity.class, new Intent());
        ListView slices = (ListView) screen.findViewById(R.id.pie_list);
        assertTrue(TestApp.await(() -> position(slices, "被拜访1次：") >= 0));
        PieSerie once = (PieSerie) slices.getAdapter().getItem(position(slices, "被拜访1次："));
        assertEquals(1, (int) once.getNum());

        slices.performItemClick(null, position(slices, "被拜访1次："), 0);
        ListView customers = (ListView) screen.findViewById(R.id.lv_customersum);
        assertTrue(TestApp.await(() -> position(customers, "丰收超市") >= 0));
        Customer row = (Customer) customers.getAdapter().getItem(position(customers, "丰收超市"));
        assertEquals(1, row.getVisitNum());
        assertEquals(1, customers.getAdapter().getCount() - customers.getHeaderViewsCount() - customers.getFooterViewsCount());
    }

    @Test
    public void backAfterRotationLeavesTheReport() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        ActivityController<CustomVisitPieActivity> controller =
                Robolectric.buildActivity(CustomVisitPieActivity.class, new Intent()).setup();
        CustomVisitPieActivity screen = controller.recreate().get();
        screen.findViewById(R.id.top_left_imgBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
