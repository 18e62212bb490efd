package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.exreport.view.LocationActivityExTest;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Today's location-point statistics: staff who reported a position count as blue, the others as gray. */
@RunWith(RobolectricTestRunner.class)
public class GPSCollectChartActivityTest {

    static String text(GPSCollectChartActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void userWithAPositionCountsAsBlue() throws Exception {
        LocationActivityExTest.checkIn(TestApp.PHONE);
        Intent intent = VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_LOCATION);
        assertEquals(GPSCollectChartActivity.class.getName(), intent.getComponent().getClassName());
        GPSCollectChartActivity screen = TestApp.start(GPSCollectChartActivity.class, intent);
        assertTrue(TestApp.await(() -> "1".equals(text(screen, R.id.tv_bluepoint_num)) && !screen.isProgressShowing()));
        assertEquals("0", text(screen, R.id.tv_redpoint_num));
        assertEquals("0", text(screen, R.id.tv_graypoint_num));
    }

    @Test
    public void ownerSeesStaffWithoutPositionsAsGray() throws Exception {
        LocationActivityExTest.checkIn(TestApp.PHONE);
        Set<String> located = new HashSet<String>();
        for (JSONObject l : TestApp.server().rows("location")) {
            if (Arrays.asList("P001", "P002", "P003").contains(l.optString("_emp"))) {
                located.add(l.optString("_emp"));
            }
        }
        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));
        // as the live staff map's menu opens it
        GPSCollectChartActivity screen = TestApp.start(GPSCollectChartActivity.class, new Intent());
        String blue = String.valueOf(located.size());
        assertTrue(TestApp.await(() -> blue.equals(text(screen, R.id.tv_bluepoint_num)) && !screen.isProgressShowing()));
        assertEquals("0", text(screen, R.id.tv_redpoint_num));
        assertEquals(String.valueOf(3 - located.size()), text(screen, R.id.tv_graypoint_num));
    }

    @Test
    public void departmentCountsOnlyItsOwnStaffAsGray() throws Exception {
        LocationActivityExTest.checkIn(TestApp.PHONE);
        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));
        GPSCollectChartActivity screen = TestApp.start(GPSCollectChartActivity.class, new Intent());
        assertTrue(TestApp.await(() -> !screen.isProgressShowing()));
        // the department menu answers 销售一部, where 李娜 reported a position; staff of other departments add no gray
        MenuItem dept = new MenuItem();
        dept.setCode("D02");
        dept.setName("销售一部");
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList(dept)), "", 2);
        assertTrue(TestApp.await(() -> "1".equals(text(screen, R.id.tv_bluepoint_num)) && !screen.isProgressShowing()));
        assertEquals("0", text(screen, R.id.tv_graypoint_num));
    }

    @Test
    public void weekShowsTheDailyGrayTrend() throws Exception {
        GPSCollectChartActivity screen = TestApp.start(GPSCollectChartActivity.class,
                VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_LOCATION));
        assertTrue(TestApp.await(() -> !screen.isProgressShowing()));
        // the time filter's menu answers 本周: the trend card draws a bar a day of the week so far
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("本周")), "", 1);
        View trend = ((ViewGroup) screen.chartFragment.getView().findViewById(R.id.openview_card_4)).getChildAt(0);
        assertTrue(TestApp.await(() -> {
            trend.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return trend.getMeasuredWidth() > 0 && !screen.isProgressShowing();
        }));
    }

    @Test
    public void aLoadWithNoRatesEmptiesTheTable() throws Exception {
        LocationActivityExTest.checkIn(TestApp.PHONE);
        GPSCollectChartActivity screen = TestApp.start(GPSCollectChartActivity.class,
                VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_LOCATION));
        ListView table = (ListView) screen.tableFragment.getView().findViewById(R.id.lv_locationsum);
        assertTrue(TestApp.await(() -> !screen.isProgressShowing() && table.getAdapter() != null && table.getAdapter().getCount() > 0));
        // the next filter's answer holds no location rates
        screen.tableFragment.loadReport(new HashMap<String, Object>(), screen.getSift());
        assertEquals(0, table.getAdapter().getCount());
    }
}
