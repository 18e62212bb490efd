package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnodex.TestApp;
import com.talnodex.exreport.view.LocationActivityEx;
import com.talnodex.management.R;
import com.talnodex.userdefined.warings.IssueWaringActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The staff locations screen's menu opens the gray-point ranking, which lists the staff from the synced points. */
@RunWith(RobolectricTestRunner.class)
public class GrayChatActivityTest {

    @Test
    public void rankingListsTheStaffAfterARefresh() {
        IssueWaringActivityTest.signIn("13800000001");
        LocationActivityEx map = TestApp.start(LocationActivityEx.class, new Intent());
        map.findViewById(R.id.btn_menu_or_calendar).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.grey_point_rank_ll).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(GrayChatActivity.class.getName(), next.getComponent().getClassName());

        GrayChatActivity chart = TestApp.start(GrayChatActivity.class, next);
        chart.findViewById(R.id.tv_location_refresh).performClick();
        // the table: a total row, then a row for each of the manager's staff
        ListView table = (ListView) chart.formFragment.getView().findViewById(R.id.lv_locationsum);
        assertTrue(TestApp.await(() -> table.getAdapter() != null && table.getAdapter().getCount() > 1));
    }

    @Test
    public void aRotatedRankingKeepsOneChartAndOneTable() {
        IssueWaringActivityTest.signIn("13800000001");
        ActivityController<GrayChatActivity> controller = Robolectric.buildActivity(GrayChatActivity.class, new Intent()).setup();
        assertTrue(TestApp.await(() -> !controller.get().isLoading()));
        GrayChatActivity chart = controller.recreate().get();
        assertTrue(TestApp.await(() -> !chart.isLoading()));
        holdsOneShownPair(chart.getFragmentManager());
    }

    /** The chart container holds one chart and one table, and shows one of them. */
    static void holdsOneShownPair(FragmentManager manager) {
        int shown = 0;
        int held = 0;
        for (Fragment f : manager.getFragments()) {
            if (f.getId() == R.id.report_charts_content) {
                held++;
                shown += f.isHidden() ? 0 : 1;
            }
        }
        assertEquals(2, held);
        assertEquals(1, shown);
    }
}
